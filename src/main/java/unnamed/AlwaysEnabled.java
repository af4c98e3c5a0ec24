/*
 * Provides a static check, isActive, that returns true on every call.
 */
package unnamed;

public abstract class AlwaysEnabled {
    public static boolean isActive() {
        return true;
    }
}
