package unnamed;

/**
 * Injection entry point that the fragment component implements for SongInfoEditFragment.
 */
public interface SongInfoEditFragmentInjector {
    void injectSongInfoEditFragment(SongInfoEditFragment fragment);
}
