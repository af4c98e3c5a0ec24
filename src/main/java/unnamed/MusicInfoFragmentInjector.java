package unnamed;

import com.dorvira.alsong.main.MusicInfoFragment;

/**
 * Injection entry point that the fragment component implements for MusicInfoFragment.
 */
public interface MusicInfoFragmentInjector {
    void injectMusicInfoFragment(MusicInfoFragment fragment);
}
