/*
 * Exposes isEnabled, a static check that returns true unconditionally.
 */
package unnamed;

public abstract class FeatureGate2 {

    public static boolean isEnabled() {
        return true;
    }

}
