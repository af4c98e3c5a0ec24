/*
 * Callback that receives a SongListFragment through onMainEvent.
 */
package unnamed;

import com.dorvira.alsong.main.SongListFragment;

public interface MainEventListener {
    void onMainEvent(SongListFragment songListFragment);
}
