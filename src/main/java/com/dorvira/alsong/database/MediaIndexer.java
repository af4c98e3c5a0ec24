/*
 * Keeps the playlists' rows in the tables MusicLibrary creates. A playlists row holds name and
 * version, and playlist_songs holds one row per entry with its playlist id, position and file
 * path. Every public database method is synchronized on the single instance, so calls made
 * directly and those queued through runTask never overlap. Playlist objects passed in get their
 * name or songCount updated to match the rows written.
 */
package com.dorvira.alsong.database;

import android.content.Context;

import com.dorvira.alsong.wrapper.PlaylistElement;

import java.util.Set;

/**
 * The older screens' playlist index (its rows are in MusicLibrary's database): update(paths)
 * drops the playlist entries whose files are no longer on the storage.
 */
public class MediaIndexer {
    /**
     * Created lazily by getInstance and shared by all callers; it holds MusicLibrary's singleton
     * helper.
     */
    private static MediaIndexer instance;

    final MusicLibrary library;

    private MediaIndexer(Context context) {
        library = MusicLibrary.getInstance(context);
    }

    public static synchronized MediaIndexer getInstance(Context context) {
        if (instance == null) {
            instance = new MediaIndexer(context);
        }
        return instance;
    }

    /**
     * paths is the full set of song files now on the storage. Entries whose path is not in it are
     * dropped from every playlist.
     */
    public synchronized void update(Set paths) {
        // The distinct query yields each path once, even when several playlists hold it.
        android.database.Cursor cursor = library.getReadableDatabase().query(true, "playlist_songs",
                new String[] { "path" }, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (!paths.contains(path)) {
                    library.getWritableDatabase().delete("playlist_songs", "path = ?", new String[] { path });
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * A single thread, so queued tasks run one after another in the order given.
     */
    private final java.util.concurrent.ExecutorService worker = java.util.concurrent.Executors.newSingleThreadExecutor();

    /** Runs a playlist query or change on the indexer's own thread, one after another. */
    public void runTask(Runnable task) {
        worker.execute(task);
    }

    /** The stored playlists in the order they were made, each with its song count. */
    public synchronized void loadPlaylists(java.util.List<PlaylistElement> result) {
        // The LEFT JOIN keeps playlists with no songs, and COUNT(s.path) counts only matched rows,
        // so those get a count of 0. The AUTOINCREMENT _id makes the id order the order of
        // creation.
        android.database.Cursor cursor = library.getReadableDatabase().rawQuery(
                "SELECT p._id, p.name, p.version, COUNT(s.path) FROM playlists p"
                        + " LEFT JOIN playlist_songs s ON s.playlist_id = p._id GROUP BY p._id ORDER BY p._id", null);
        try {
            while (cursor.moveToNext()) {
                PlaylistElement element = new PlaylistElement();
                element.playlistId = cursor.getInt(0);
                element.name = cursor.getString(1);
                element.version = cursor.getInt(2);
                element.songCount = cursor.getInt(3);
                result.add(element);
            }
        } finally {
            cursor.close();
        }
    }

    /** Makes an empty playlist of the given name. */
    public synchronized PlaylistElement createPlaylist(String name) {
        android.content.ContentValues row = new android.content.ContentValues();
        row.put("name", name);
        row.put("version", 0);
        PlaylistElement element = new PlaylistElement();
        // insert returns -1 when the row cannot be written, and that value then becomes the id.
        element.playlistId = (int) library.getWritableDatabase().insert("playlists", null, row);
        element.name = name;
        return element;
    }

    /** Appends the songs (MusicElements of the library) to the end of the playlist. */
    public synchronized void addSongs(PlaylistElement playlist, java.util.List songs) {
        android.database.sqlite.SQLiteDatabase db = library.getWritableDatabase();
        // MAX is null for an empty playlist, so COALESCE starts it at position 0. With positions 0
        // to 4 stored, this yields 5 as the next position and 5 as the count.
        android.database.Cursor cursor = db.rawQuery(
                "SELECT COALESCE(MAX(position) + 1, 0), COUNT(*) FROM playlist_songs WHERE playlist_id = ?",
                new String[] { String.valueOf(playlist.playlistId) });
        int position;
        int count;
        try {
            boolean found = cursor.moveToFirst();
            position = found ? cursor.getInt(0) : 0;
            count = found ? cursor.getInt(1) : 0;
        } finally {
            cursor.close();
        }
        // The inserts run in one transaction, so either all the songs are appended or none are. A
        // non-MusicElement in the list throws before the commit and rolls the batch back.
        db.beginTransaction();
        try {
            for (Object song : songs) {
                android.content.ContentValues row = new android.content.ContentValues();
                row.put("playlist_id", playlist.playlistId);
                row.put("position", position++);
                row.put("path", ((com.dorvira.alsong.wrapper.MusicElement) song).source);
                db.insert("playlist_songs", null, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Continuing the example, adding 3 songs writes positions 5, 6 and 7 and sets songCount to
        // 8. This runs only after a commit.
        playlist.songCount = count + songs.size();
    }

    /** Stores the playlist's songs anew in the given order (songs left out leave the playlist). */
    public synchronized void updatePlaylist(int playlistId, java.util.List songs) {
        android.database.sqlite.SQLiteDatabase db = library.getWritableDatabase();
        // Deleting and rewriting share one transaction, so a failure leaves the old rows in place.
        // The positions are renumbered from 0 in list order.
        db.beginTransaction();
        try {
            db.delete("playlist_songs", "playlist_id = ?", new String[] { String.valueOf(playlistId) });
            int position = 0;
            for (Object song : songs) {
                android.content.ContentValues row = new android.content.ContentValues();
                row.put("playlist_id", playlistId);
                row.put("position", position++);
                row.put("path", ((com.dorvira.alsong.wrapper.MusicElement) song).source);
                db.insert("playlist_songs", null, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Gives the playlist another name. */
    public synchronized void renamePlaylist(PlaylistElement playlist, String name) {
        android.content.ContentValues row = new android.content.ContentValues();
        row.put("name", name);
        library.getWritableDatabase().update("playlists", row, "_id = ?",
                new String[] { String.valueOf(playlist.playlistId) });
        playlist.name = name;
    }

    /** Deletes the playlist and its songs' rows. */
    public synchronized void deletePlaylist(int playlistId) {
        String[] args = new String[] { String.valueOf(playlistId) };
        // The song rows are deleted first, then the playlist row, each in its own statement.
        library.getWritableDatabase().delete("playlist_songs", "playlist_id = ?", args);
        library.getWritableDatabase().delete("playlists", "_id = ?", args);
    }

    /** Takes the song (its file) out of the playlist. */
    public synchronized void removeSong(PlaylistElement playlist, String path) {
        // This deletes every row of that path in the playlist.
        library.getWritableDatabase().delete("playlist_songs", "playlist_id = ? AND path = ?",
                new String[] { String.valueOf(playlist.playlistId), path });
        // The count is clamped so it never drops below zero.
        playlist.songCount = Math.max(0, playlist.songCount - 1);
    }
}
