/*
 * Rethrows any Throwable, checked or not, without declaring it. The Void return type lets a call
 * be used as an expression, but neither method ever returns normally.
 */
package unnamed;

public abstract class ThrowUtils {

    public static final Void propagate(Throwable throwable) {
        return throwUnchecked(throwable);
    }

    public static final Void throwUnchecked(Throwable throwable) {
        Throwable recovered;
        try {
            recovered = null;

            try {
                // Any failure in this helper is swallowed, and only a non-null result replaces the
                // throwable that gets thrown.
                recovered = ThrowableHelper.addSuppressedOrNull(throwable, throwable);
            } catch (Throwable ignored) {
            }

            if (recovered != null) {
                throwable = recovered;
            }

            throw throwable;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any Throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
