/*
 * Reports feature support; isSupported returns true unconditionally, with no runtime check.
 */
package unnamed;

public abstract class FeatureSupport {

    public static boolean isSupported() {
        return true;
    }
}
