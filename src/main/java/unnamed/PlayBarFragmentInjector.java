package unnamed;

/**
 * Generated Hilt entry point of PlayBarFragment (PlayBarFragment_GeneratedInjector); the fragment
 * component implements it.
 */
public interface PlayBarFragmentInjector {
    void injectPlayBarFragment(PlayBarFragment playBarFragment);
}
