package com.dorvira.alsong.data;

import com.dorvira.alsong.history.PlayRecord;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.PlayStats;

/**
 * The old playlists' play records, read from the app's play counts (PlayStats, within the
 * listening period of the settings): song id -> its last play and play count, the most recently
 * played first.
 */
public class PlaylistDataManager {
    private static final PlaylistDataManager instance = new PlaylistDataManager();

    public final Map playRecords = new LinkedHashMap();

    public static PlaylistDataManager getInstance() {
        return instance;
    }

    /** Reads the records again from the play counts. */
    public synchronized void reload() {
        playRecords.clear();
        for (PlayStats.SongEntry entry : PlayStats.INSTANCE.getStats().getRecentlyPlayed()) {
            PlayRecord record = new PlayRecord();
            record.lastPlayedTime = entry.getPlayedAt();
            record.playCount = entry.getCount();
            // a song's id is its artist field (as the library keeps it)
            playRecords.put(entry.getSong().getArtist(), record);
        }
    }
}
