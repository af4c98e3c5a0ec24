/*
 * Converts dp to pixels by multiplying by display density and truncating; for example, 10dp at
 * density 2.625 gives 26.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.res.Resources;

public final class DimensionUtils {
    public static final DimensionUtils INSTANCE = new DimensionUtils();

    public static final int dpToPx(Resources res, float dp) {
        Intrinsics.checkNotNullParameter(res, "res");
        return (int) (res.getDisplayMetrics().density * dp);
    }
}
