/*
 * Takes Object so any caught throwable can be tested for
 * ForegroundServiceStartNotAllowedException.
 */
package unnamed;

import android.app.ForegroundServiceStartNotAllowedException;

public abstract class ForegroundServiceUtils {
    public static boolean isForegroundStartNotAllowed(Object obj) {
        return obj instanceof ForegroundServiceStartNotAllowedException;
    }
}
