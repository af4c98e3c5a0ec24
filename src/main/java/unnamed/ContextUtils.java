/*
 * Walks a context's wrapper chain to find the activity behind it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public final class ContextUtils {
    private ContextUtils() {
    }

    /** The activity this context is or wraps, or null. */
    public static Activity findActivity(Context context) {
        // Each pass unwraps one ContextWrapper. The loop ends at the first context that is not a
        // wrapper, and a null context also ends it, giving null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
