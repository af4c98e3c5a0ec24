package unnamed;

public final class FeatureToggle {
    public static final FeatureToggle INSTANCE = new FeatureToggle();

    /**
     * Reads FeatureFlags2 on every call, so nothing is cached here.
     */
    public static boolean isEnabled() {
        return FeatureFlags2.isEnabled();
    }
}
