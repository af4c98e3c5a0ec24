package unnamed;

/**
 * Injection entry point that the fragment component implements for PlaybarFragment.
 */
public interface PlaybarFragmentEntryPoint {
    void injectPlaybarFragment(PlaybarFragment fragment);
}
