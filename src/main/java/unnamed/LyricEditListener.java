package unnamed;

import com.dorvira.alsong.lyricedit.LyricEditFragment;

public interface LyricEditListener {
    /**
     * Injection entry point that the fragment component implements for LyricEditFragment.
     */
    void injectLyricEditFragment(LyricEditFragment lyricEditFragment);
}
