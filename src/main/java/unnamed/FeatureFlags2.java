/*
 * Reports the flag as enabled: isEnabled returns true unconditionally.
 */
package unnamed;

public abstract class FeatureFlags2 {

    public static boolean isEnabled() {
        return true;
    }
}
