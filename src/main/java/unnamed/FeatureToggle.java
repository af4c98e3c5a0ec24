package unnamed;

public final class FeatureToggle {
    public static final FeatureToggle INSTANCE = new FeatureToggle();

    /**
     * Reads FeatureFlags on every call, so nothing is cached here.
     */
    public final boolean isEnabled() {
        return FeatureFlags.INSTANCE.isEnabled();
    }
}
