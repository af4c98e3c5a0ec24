/*
 * Bitmap transformation that scales an image to fit centred within the requested size, handing the
 * work and the bitmap pool to FitCenterUtil.fitCenter.
 */
package unnamed;

import android.graphics.Bitmap;

import java.security.MessageDigest;

public class FitCenterTransformation extends BitmapTransformation {
    private static final String ID = "com.bumptech.glide.load.resource.bitmap.FitCenter";
    public static final byte[] ID_BYTES = ID.getBytes(CacheKey.CHARSET);

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(this.ID_BYTES);
    }

    @Override
    public Bitmap transform(
            BitmapPool pool,
            Bitmap toTransform,
            int outWidth,
            int outHeight
    ) {
        return FitCenterUtil.fitCenter(pool, toTransform, outWidth, outHeight);

    }

    /**
     * Every instance counts as equal, and hashCode returns one fixed constant to match, just as
     * the disk cache key is always the same ID bytes.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof FitCenterTransformation;
    }

    @Override
    public int hashCode() {
        return 1572326941;
    }
}
