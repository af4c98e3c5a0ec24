/*
 * Loads an asset as an AssetFileDescriptor from an AssetManager, giving the base loader the
 * descriptor type and how to open and close it. openDescriptor hands the path to
 * AssetManager.openFd, and closeData casts the untyped data back to a descriptor before closing
 * it.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.IOException;

public class AssetFileDescriptorLoader extends AssetLoaderBase {
    public AssetFileDescriptorLoader(AssetManager assetManager, String path) {
        super(assetManager, path);
    }


    @Override
    public Class getDataClass() {
        return AssetFileDescriptor.class;
    }

    @Override
    public void closeData(Object data) throws IOException {
        closeResource((AssetFileDescriptor) data);
    }

    public void closeResource(AssetFileDescriptor assetFileDescriptor) throws IOException {
        assetFileDescriptor.close();
    }

    @Override
    public AssetFileDescriptor openDescriptor(AssetManager assetManager, String path) throws IOException {
        return assetManager.openFd(path);
    }
}
