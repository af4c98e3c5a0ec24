package unnamed;

import com.dorvira.alsong.lyricedit.SyncLyricEditActivity;

/**
 * Generated Hilt entry point of SyncLyricEditActivity; the activity component implements it.
 */
public interface SyncLyricEditActivityEntryPoint {
    void injectSyncLyricEditActivity(SyncLyricEditActivity activity);
}
