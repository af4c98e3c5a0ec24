package unnamed;

/**
 * AdPreferenceRepository under the name the app start and the Hilt component use; the store
 * (AdPreferenceStore) is both.
 */
public interface AdPreferenceRepo extends AdPreferenceRepository {
}
