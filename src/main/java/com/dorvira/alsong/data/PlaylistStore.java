package com.dorvira.alsong.data;

import com.dorvira.alsong.common.Song;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.HistoryStore;
import unnamed.NowPlayingQueue;
import unnamed.PlayerManager;

/**
 * The saved now-playing list of the older screens (HistoryStore keeps it for the player's queue,
 * as SongListManager saves it). removeSongs saves the queue's songs without the given ids.
 */
public class PlaylistStore {
    private static final PlaylistStore instance = new PlaylistStore();

    public static PlaylistStore getInstance() {
        return instance;
    }

    public void removeSongs(int[] ids) {
        NowPlayingQueue queue = PlayerManager.INSTANCE.currentQueue();
        if (queue == null) {
            return;
        }
        Set<String> gone = new HashSet<String>();
        for (int id : ids) {
            gone.add(String.valueOf(id));
        }
        List<Song> kept = new ArrayList<Song>();
        for (Song song : queue.getOriginalSongs()) {
            // a song's id is its artist field (as the queue's getSongById reads it)
            if (!gone.contains(song.getArtist())) {
                kept.add(song);
            }
        }
        HistoryStore.INSTANCE.takeSongsByDate(0);
        HistoryStore.INSTANCE.saveSongs(kept);
    }
}
