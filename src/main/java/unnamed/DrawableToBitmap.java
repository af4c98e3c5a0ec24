/*
 * Turns a Drawable into a Bitmap of a target size and software config. It reuses a
 * BitmapDrawable's own bitmap when that bitmap already fits, and otherwise draws the drawable onto
 * a new bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class DrawableToBitmap {
    public static final DrawableToBitmap instance = new DrawableToBitmap();

    public final Bitmap drawableToBitmap(Drawable drawable, Bitmap.Config config, Dimension dimension, Scale scale, boolean z) {
        // Fast path: the existing bitmap is returned as is only when its config matches the
        // software form of config and either it needs no rescale or z skips the size check.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (isSameConfig(bitmap, config) && isAlreadySized(z, bitmap, dimension, scale)) {
                return bitmap;
            }
        }
        Drawable mutate = drawable.mutate();
        int width = DrawableUtils.getWidth(mutate);
        int i2 = 512;
        // A side without a positive size falls back to 512, so a drawable reporting 0 by -1 is
        // drawn on a 512 by 512 base before scaling.
        if (width <= 0) {
            width = 512;
        }
        int height = DrawableUtils.getHeight(mutate);
        if (height > 0) {
            i2 = height;
        }
        // An original dimension targets the drawable's own size. For example, a 100 by 50 drawable
        // with a factor of 2.0 yields a 200 by 100 bitmap.
        double calculateScaleFactor = ScaleCalculator.calculateScaleFactor(width, i2, DimensionUtils.isOriginal(dimension) ? width : DrawableUtils.resolveSize(dimension.getWidth(), scale), DimensionUtils.isOriginal(dimension) ? i2 : DrawableUtils.resolveSize(dimension.getHeight(), scale), scale);
        int roundToInt = MathUtils.roundToInt(((double) width) * calculateScaleFactor);
        int roundToInt2 = MathUtils.roundToInt(calculateScaleFactor * ((double) i2));
        Bitmap createBitmap = Bitmap.createBitmap(roundToInt, roundToInt2, BitmapConfigs.toSoftware(config));
        Intrinsics.checkNotNullExpressionValue(createBitmap, "createBitmap(width, height, config)");
        // The caller's bounds are saved and restored around draw, because draw paints into the
        // current bounds and the drawable must keep its old layout afterwards.
        Rect bounds = mutate.getBounds();
        int i3 = bounds.left;
        int i4 = bounds.top;
        int i5 = bounds.right;
        int i6 = bounds.bottom;
        mutate.setBounds(0, 0, roundToInt, roundToInt2);
        mutate.draw(new Canvas(createBitmap));
        mutate.setBounds(i3, i4, i5, i6);
        return createBitmap;
    }

    public final boolean isAlreadySized(boolean z, Bitmap bitmap, Dimension dimension, Scale scale) {
        return z || ScaleCalculator.calculateScaleFactor(bitmap.getWidth(), bitmap.getHeight(), DimensionUtils.isOriginal(dimension) ? bitmap.getWidth() : DrawableUtils.resolveSize(dimension.getWidth(), scale), DimensionUtils.isOriginal(dimension) ? bitmap.getHeight() : DrawableUtils.resolveSize(dimension.getHeight(), scale), scale) == 1.0d;
    }

    public final boolean isSameConfig(Bitmap bitmap, Bitmap.Config config) {
        return bitmap.getConfig() == BitmapConfigs.toSoftware(config);
    }
}
