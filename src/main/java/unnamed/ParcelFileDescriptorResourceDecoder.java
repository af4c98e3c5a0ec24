/*
 * Decodes images from file descriptors by delegating to a BitmapDownsampler. handles accepts a
 * descriptor only if a device-specific size limit passes and the downsampler accepts it. decode
 * forwards the requested width, height and options unchanged.
 */
package unnamed;

import android.os.Build;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public final class ParcelFileDescriptorResourceDecoder implements ResourceDecoderContract {
    public final BitmapDownsampler downsampler;

    public ParcelFileDescriptorResourceDecoder(BitmapDownsampler downsampler) {
        this.downsampler = downsampler;
    }

    @Override
    public boolean handles(Object obj, DecodeOptions decodeOptions) {
        return handlesFile((ParcelFileDescriptor) obj, decodeOptions);
    }

    public boolean handlesFile(ParcelFileDescriptor parcelFileDescriptor, DecodeOptions decodeOptions) {
        return isSizeSupported(parcelFileDescriptor) && this.downsampler.handles(parcelFileDescriptor);
    }

    @Override
    public DecodedResource decode(Object obj, int width, int height, DecodeOptions decodeOptions) throws IOException {
        return decodeFile((ParcelFileDescriptor) obj, width, height, decodeOptions);
    }

    public DecodedResource decodeFile(ParcelFileDescriptor parcelFileDescriptor, int width, int height, DecodeOptions decodeOptions) throws IOException {
        return this.downsampler.decode(parcelFileDescriptor, width, height, decodeOptions);
    }

    // On these manufacturers' devices, files over 512 MiB are not decoded.
    public final boolean isSizeSupported(ParcelFileDescriptor parcelFileDescriptor) {
        String str = Build.MANUFACTURER;
        // Devices from any other manufacturer skip the size check entirely; the name comparison
        // ignores case.
        if (!"HUAWEI".equalsIgnoreCase(str) && !"HONOR".equalsIgnoreCase(str)) {
            return true;
        }
        // 536870912 is 512 * 1024 * 1024; getStatSize reports -1 when the size is unknown, and -1
        // passes this check.
        return parcelFileDescriptor.getStatSize() <= 536870912L;
    }
}
