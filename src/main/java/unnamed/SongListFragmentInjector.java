package unnamed;

import com.dorvira.alsong.main.SongListFragment;

/**
 * Injection entry point that the fragment component implements for SongListFragment.
 */
public interface SongListFragmentInjector {
    void injectSongListFragment(SongListFragment fragment);
}
