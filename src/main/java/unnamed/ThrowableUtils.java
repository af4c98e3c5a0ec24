/*
 * Follows a throwable's cause chain down to the deepest cause.
 */
package unnamed;

public abstract class ThrowableUtils {

    public static final Throwable findRootCause(Throwable th) {
        Intrinsics.i(th, "<this>");
        Throwable th2 = th;
        while (true) {
            Throwable cause = (Throwable) th2;
            Throwable cause2 = cause != null ? cause.getCause() : null;
            // Stops at the first throwable that has no cause; a throwable with no cause returns
            // itself.
            if (cause2 == null) {
                return cause;
            }
            th2 = cause2;
        }
    }
}
