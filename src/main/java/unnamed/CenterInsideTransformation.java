/*
 * Image transformation that hands resizing to FitCenterUtil.transform with the target width and
 * height; every instance is equal, shares one constant hash and writes the same fixed bytes into
 * the disk cache key, so caches treat all instances as one transformation.
 */
package unnamed;

import android.graphics.Bitmap;

import java.security.MessageDigest;

public class CenterInsideTransformation extends BitmapTransformation {

    public static final byte[] idBytes = "com.bumptech.glide.load.resource.bitmap.CenterInside".getBytes(Key.CHARSET);

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CenterInsideTransformation;
    }

    @Override
    public int hashCode() {
        return -670243078;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(idBytes);
    }

    @Override
    public Bitmap transform(BitmapPool bitmapPool, Bitmap bitmap, int i, int i2) {
        return FitCenterUtil.transform(bitmapPool, bitmap, i, i2);
    }
}
