/*
 * Reports whether the screen size class is large or extra large.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

public final class ScreenSizeHelper {
    public static final ScreenSizeHelper INSTANCE = new ScreenSizeHelper();

    public final boolean isLargeScreen(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Masking with 15 keeps the size bits; 3 is SCREENLAYOUT_SIZE_LARGE and 4 is XLARGE, so
        // small and normal give false.
        return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
    }
}
