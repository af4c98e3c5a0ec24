/*
 * Builds the song list in doInBackground and shows it in onPostExecute. Types 2 and 3 filter the
 * reloaded play records by key, sort the keys for type 3, look the songs up in the library and
 * keep the keys' order; type 1 and user playlists come straight from the library.
 */
package com.dorvira.alsong.ui.playlist;

import android.os.AsyncTask;
import android.util.Pair;
import android.view.View;

import com.dorvira.alsong.database.MusicLibrary;
import com.dorvira.alsong.history.PlayRecord;
import com.dorvira.alsong.ui.MusicSorter;
import com.dorvira.alsong.wrapper.MusicElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a playlist's songs off the main thread. Type 1: the songs added in the last 15 days
 * (newest first, at most 500); 2: those played in the last 15 days (most recent first, at most
 * 500); 3: those played three times or more (most played first, at most 100); any other: the user
 * playlist's songs in the chosen order. The list then replaces the loading view.
 */
final class LoadPlaylistTask extends AsyncTask<Void, Void, ArrayList> {
    /**
     * Fifteen days in milliseconds: 15 × 24 × 3600 × 1000 = 1,296,000,000.
     */
    static final long RECENT = 1296000000L;

    final Playlist_Local_SecondActivity activity;

    LoadPlaylistTask(Playlist_Local_SecondActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        ArrayList<MusicElement> songs = new ArrayList<MusicElement>();
        MusicLibrary library = MusicLibrary.getInstance(activity);
        long since = System.currentTimeMillis() - RECENT;
        switch (activity.playlistType) {
            case 1:
                library.loadSongsAddedSince(songs, since);
                return cut(songs, 500);
            case 2:
            case 3: {
                // Reloaded first, so playRecords holds current play counts and times.
                activity.dataManager.reload();
                @SuppressWarnings("unchecked")
                final Map<String, PlayRecord> records = activity.dataManager.playRecords;
                List<String> ids = new ArrayList<String>();
                for (Map.Entry<String, PlayRecord> entry : records.entrySet()) {
                    // Type 2 keeps records played after since; type 3 keeps a playCount of at
                    // least 3, so a song with 2 plays is left out.
                    if (activity.playlistType == 2 ? entry.getValue().lastPlayedTime > since : entry.getValue().playCount >= 3) {
                        ids.add(entry.getKey());
                    }
                }
                if (activity.playlistType == 3) {
                    Collections.sort(ids, new Comparator<String>() {
                        @Override
                        public int compare(String a, String b) {
                            // Descending play count: a with 5 and b with 3 gives 3 − 5 = −2, so a
                            // comes first.
                            return records.get(b).playCount - records.get(a).playCount;
                        }
                    });
                }
                int[] numbers = new int[ids.size()];
                for (int i = 0; i < numbers.length; i++) {
                    // Keys become numbers for the library query, which fills found in its own
                    // order.
                    numbers[i] = MusicElement.parseIntOrNegative(ids.get(i));
                }
                ArrayList<MusicElement> found = new ArrayList<MusicElement>();
                library.loadSongs(found, numbers);
                // Keyed by the track number as text so the loop below puts songs back in ids
                // order; an id the library did not return is skipped.
                Map<String, MusicElement> byId = new HashMap<String, MusicElement>();
                for (MusicElement song : found) {
                    byId.put(String.valueOf(song.trackIdNumber), song);
                }
                for (String id : ids) {
                    if (byId.containsKey(id)) {
                        songs.add(byId.get(id));
                    }
                }
                // The played list is capped at 500 and the most played at 100; for example, 130
                // qualifying songs leave the first 100.
                return cut(songs, activity.playlistType == 2 ? 500 : 100);
            }
            default: {
                ArrayList<Pair<String, MusicElement>> rows = new ArrayList<Pair<String, MusicElement>>();
                library.loadPlaylistSongs(rows, activity.playlistElement.playlistId);
                // User playlist rows are sorted by the current sort order, and then only the songs
                // are kept.
                MusicSorter.sort(MusicSorter.getInstance(activity).sortOrder, rows);
                for (Pair<String, MusicElement> row : rows) {
                    songs.add(row.second);
                }
                return songs;
            }
        }
    }

    private static ArrayList cut(ArrayList<MusicElement> songs, int max) {
        // Copies the first max songs when over the cap, otherwise returns the list itself; for
        // example, 620 songs with max 500 give a new list of 500.
        return songs.size() > max ? new ArrayList<MusicElement>(songs.subList(0, max)) : songs;
    }

    @Override
    protected void onPostExecute(ArrayList songs) {
        activity.songList.clear();
        activity.songList.addAll(songs);
        activity.adapter.notifyDataSetChanged();
        // With a null playlistElement, the title is null and the toolbar shows an empty title.
        activity.title = activity.playlistElement != null ? activity.playlistElement.name : null;
        if (activity.secondToolbar != null) {
            activity.secondToolbar.setTitle(activity.title != null ? activity.title : "");
        }
        activity.loadingView.setVisibility(View.GONE);
        // Exactly one of the list and the no-result view is shown.
        activity.listView.setVisibility(songs.isEmpty() ? View.GONE : View.VISIBLE);
        activity.noResultView.setVisibility(songs.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
