/*
 * Base feature that reports itself disabled unless a subclass overrides isEnabled.
 */
package unnamed;

public abstract class DisabledFeatureBase extends BaseFeature {
    @Override
    public boolean isEnabled() {
        return false;
    }
}
