package unnamed;

/**
 * AdPreferenceRepository under the name the app start and the Hilt component use; the store
 * (AdPreferenceStore) is both.
 */
public interface AdPreferenceRepo extends AdPreferenceRepository {
    // The store reads and writes the preferences on each call: nothing to load or write back.
    default void initialize() {
    }

    default void sync() {
    }

    // A new launch: its intro ad is not dismissed yet.
    default void prepareSession() {
        clearIntroDismissedTime();
    }

    // Counts the launch; AdPreferenceGate.hasEnoughSessions compares the count with the required one.
    default void updateSession() {
        incrementInterstitialShowCount();
    }
}
