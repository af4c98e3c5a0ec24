/*
 * Feature gate whose isEnabled returns true in every case.
 */
package unnamed;

public abstract class FeatureGate {
   public static boolean isEnabled() {
      return true;
   }
}
