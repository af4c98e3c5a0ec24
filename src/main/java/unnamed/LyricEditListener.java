package unnamed;

import com.dorvira.alsong.lyricedit.LyricEditFragment;

public interface LyricEditListener {
    /**
     * Callback that receives the LyricEditFragment involved in the edit.
     */
    void onLyricEdit(LyricEditFragment lyricEditFragment);
}
