package unnamed;

/**
 * Sets AdRemovalDialog's injected fields (the Hilt component calls it).
 */
public final class AdRemovalDialogInjector {
    private AdRemovalDialogInjector() {
    }

    public static void injectMembers(AdRemovalDialog instance, AdPreferenceRepository adPreferenceRepo) {
        instance.adPreferenceRepo = adPreferenceRepo;
    }
}
