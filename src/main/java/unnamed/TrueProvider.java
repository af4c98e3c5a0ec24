/*
 * Provides a static check, isEnabled, that returns true on every call.
 */
package unnamed;

public abstract class TrueProvider {
    public static boolean isEnabled() {
        return true;
    }
}
