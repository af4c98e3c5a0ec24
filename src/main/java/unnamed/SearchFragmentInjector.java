package unnamed;

/**
 * Injection entry point that the fragment component implements for SearchFragment.
 */
public interface SearchFragmentInjector {
    void injectSearchFragment(SearchFragment fragment);
}
