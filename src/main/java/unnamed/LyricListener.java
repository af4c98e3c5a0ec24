/*
 * Callback interface that receives a LyricResultFragment.
 */
package unnamed;

import com.dorvira.alsong.lyric.LyricResultFragment;

public interface LyricListener {
    void onLyric(LyricResultFragment fragment);
}
