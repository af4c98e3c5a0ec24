/*
 * Builds the default feature toggle; enabled is fixed at false, so createDefault returns a
 * DefaultFeatureToggle constructed with true.
 */
package unnamed;

public abstract class FeatureFlags {
   public static final boolean enabled;

   static {
      enabled = false;
   }

   public static final FeatureToggle createDefault(FeatureConfig config) {
      return enabled ? new DefaultFeatureToggle(false) : new DefaultFeatureToggle(true);
   }
}
