/*
 * Mirrors the device's audio files in its own SQLite songs table for the older screens.
 * update(paths) syncs that table with a set of storage paths, reading newly seen files' tags from
 * MediaStore and deleting rows whose files are gone. Every list loader reads from this table.
 * querySongs applies the sort order the user saved, reading play records through
 * PlaylistDataManager for the two play-based orders. The same database file also holds the
 * playlist tables that MediaIndexer reads and writes.
 */
package com.dorvira.alsong.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.MediaStore;
import android.util.Pair;

import com.dorvira.alsong.data.PlaylistDataManager;
import com.dorvira.alsong.history.PlayRecord;
import com.dorvira.alsong.wrapper.MusicElement;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ViewUtils;

/**
 * The older screens' song library: its own table of the device's songs, brought in line with the
 * system's media store by update(paths) (new paths are read from MediaStore, gone ones dropped),
 * and the lists the tabs show (all songs, albums, artists, folders, a folder's songs, a search,
 * a playlist's songs) read from it. The playlists' rows (MediaIndexer) live in the same database.
 */
public class MusicLibrary extends SQLiteOpenHelper {
    private static MusicLibrary instance;

    static final String SONG_COLUMNS = "_id, path, title, artist, album, album_id, artist_id, duration, track, year";

    final Context context;

    private MusicLibrary(Context context) {
        super(context, "alsong_library.db", null, 1);
        this.context = context;
    }

    /**
     * Built on the application context, so the shared helper holds no caller's activity.
     * Synchronization makes sure only one instance is ever created.
     */
    public static synchronized MusicLibrary getInstance(Context context) {
        if (instance == null) {
            instance = new MusicLibrary(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // path is UNIQUE, so a file has at most one row. Its _id is taken from MediaStore's audio
        // id, and added records the insert time in ms.
        db.execSQL("CREATE TABLE songs (_id INTEGER PRIMARY KEY, path TEXT UNIQUE, title TEXT, artist TEXT,"
                + " album TEXT, album_id TEXT, artist_id TEXT, duration TEXT, track TEXT, year TEXT, added INTEGER)");
        db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, version INTEGER)");
        // playlist_songs links to songs by path, not by _id.
        db.execSQL("CREATE TABLE playlist_songs (playlist_id INTEGER, position INTEGER, path TEXT)");
    }

    /**
     * The schema is at version 1, so there is no upgrade step.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Brings the table in line with the audio paths on the storage: the songs of paths not yet
     * in it are read from MediaStore, and the songs whose paths are gone are dropped.
     */
    public synchronized void update(Set paths) {
        SQLiteDatabase db = getWritableDatabase();
        Set<String> known = new HashSet<String>();
        // All known paths are read before the transaction, so the deletes and inserts below
        // compare against the table as it was.
        Cursor cursor = db.query("songs", new String[] { "path" }, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                known.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        // Both the drops and the inserts commit together or not at all.
        db.beginTransaction();
        try {
            for (String path : known) {
                if (!paths.contains(path)) {
                    db.delete("songs", "path = ?", new String[] { path });
                }
            }
            for (Object p : paths) {
                String path = (String) p;
                if (!known.contains(path)) {
                    // A path is only inserted when MediaStore already has an audio row for it.
                    // Otherwise nothing is written and the next update tries again.
                    insertFromMediaStore(db, path);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void insertFromMediaStore(SQLiteDatabase db, String path) {
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Audio.AudioColumns._ID, MediaStore.Audio.AudioColumns.TITLE,
                        MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.ALBUM,
                        MediaStore.Audio.AudioColumns.ALBUM_ID, MediaStore.Audio.AudioColumns.ARTIST_ID,
                        MediaStore.Audio.AudioColumns.DURATION, MediaStore.Audio.AudioColumns.TRACK,
                        MediaStore.Audio.AudioColumns.YEAR },
                MediaStore.Audio.AudioColumns.DATA + " = ?", new String[] { path }, null);
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                ContentValues row = new ContentValues();
                row.put("_id", cursor.getLong(0));
                row.put("path", path);
                row.put("title", cursor.getString(1));
                row.put("artist", cursor.getString(2));
                row.put("album", cursor.getString(3));
                row.put("album_id", cursor.getString(4));
                row.put("artist_id", cursor.getString(5));
                row.put("duration", cursor.getString(6));
                row.put("track", cursor.getString(7));
                row.put("year", cursor.getString(8));
                row.put("added", System.currentTimeMillis());
                // CONFLICT_REPLACE overwrites any existing row with the same _id or path instead
                // of failing.
                db.insertWithOnConflict("songs", null, row, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads a row in SONG_COLUMNS order. Indexes 0 to 9 are _id, path, title, artist, album,
     * album_id, artist_id, duration, track and year, and the path fills both trackIdText and
     * source.
     */
    static MusicElement toElement(Cursor cursor) {
        MusicElement element = new MusicElement();
        element.trackIdNumber = cursor.getInt(0);
        element.trackIdText = cursor.getString(1);
        element.source = cursor.getString(1);
        element.title = cursor.getString(2);
        element.artist = cursor.getString(3);
        element.album = cursor.getString(4);
        element.albumId = cursor.getString(5);
        element.artistId = cursor.getString(6);
        element.duration = cursor.getString(7);
        // The track column is stored through setField(9).
        element.setField(9, cursor.getString(8));
        element.year = cursor.getString(9);
        element.loaded = true;
        return element;
    }

    /**
     * In the order the my-music sort dialog saved (global_fastbar_order): 0 by title, 1 the most
     * recently added first, 2 the most recently played first, 3 the most played first (the play
     * records; the songs not played keep the title order).
     */
    private void querySongs(List<MusicElement> result, String selection, String[] args) {
        // Order 1 sorts by insert time in SQL. Orders 0, 2 and 3 first sort by title ignoring
        // case, and 2 and 3 re-sort afterwards.
        final int order = ViewUtils.getPreferences(context).getInt("global_fastbar_order", 0);
        Cursor cursor = getReadableDatabase().query("songs", new String[] { SONG_COLUMNS }, selection, args,
                null, null, order == 1 ? "added DESC" : "title COLLATE NOCASE");
        try {
            while (cursor.moveToNext()) {
                result.add(toElement(cursor));
            }
        } finally {
            cursor.close();
        }
        if (order >= 2) {
            // The play records are read again on each such query so the latest plays count.
            PlaylistDataManager.getInstance().reload();
            final Map<String, PlayRecord> records = PlaylistDataManager.getInstance().playRecords;
            // Collections.sort is stable, so songs with equal values keep their title order.
            Collections.sort(result, new Comparator<MusicElement>() {
                @Override
                public int compare(MusicElement a, MusicElement b) {
                    // The arguments are swapped so larger values come first. With a played at 5000
                    // and b at 9000 under order 2, compare(a, b) is positive and b comes before a.
                    return Long.compare(plays(records.get(String.valueOf(b.trackIdNumber))), plays(records.get(String.valueOf(a.trackIdNumber))));
                }

                long plays(PlayRecord record) {
                    // A song with no record gets -1, so it sorts after every played song. Order 2
                    // ranks by last play time and order 3 by play count.
                    return record == null ? -1 : order == 2 ? record.lastPlayedTime : record.playCount;
                }
            });
        }
    }

    public void loadAllSongs(List<MusicElement> result) {
        querySongs(result, null, null);
    }

    /** The songs of the given ids, in the library's order. */
    public void loadSongs(List<MusicElement> result, int[] ids) {
        // Builds one placeholder per id, for example "?,?,?" for three ids, and the ids are bound
        // as strings.
        StringBuilder in = new StringBuilder();
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            in.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(ids[i]);
        }
        querySongs(result, "_id IN (" + in + ")", args);
    }

    /** Songs whose title, artist or album holds the text. */
    public void searchSongs(List<MusicElement> result, String text) {
        // LIKE in SQLite ignores ASCII case. Any % or _ inside the text also act as wildcards.
        String like = "%" + text + "%";
        querySongs(result, "title LIKE ? OR artist LIKE ? OR album LIKE ?", new String[] { like, like, like });
    }

    public void queryByPath(List<MusicElement> result, String path) {
        querySongs(result, "path = ?", new String[] { path });
    }

    /** pattern: an SQL LIKE pattern of the path, e.g. "%a.mp3%". */
    public void queryByPathPattern(List<MusicElement> result, String pattern) {
        querySongs(result, "path LIKE ?", new String[] { pattern });
    }

    /** One element an album: album, artist and album id. */
    public void loadAlbums(List<MusicElement> result) {
        // Grouping by album_id gives one row per album id, and the album and artist names come
        // from one of its songs.
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT album, artist, album_id FROM songs GROUP BY album_id ORDER BY album COLLATE NOCASE", null);
        try {
            while (cursor.moveToNext()) {
                MusicElement element = new MusicElement();
                element.album = cursor.getString(0);
                element.artist = cursor.getString(1);
                element.albumId = cursor.getString(2);
                result.add(element);
            }
        } finally {
            cursor.close();
        }
    }

    /** One element an artist: artist and artist id. */
    public void loadArtists(List<MusicElement> result) {
        // One row per artist_id, with the name taken from one of its songs.
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT artist, artist_id FROM songs GROUP BY artist_id ORDER BY artist COLLATE NOCASE", null);
        try {
            while (cursor.moveToNext()) {
                MusicElement element = new MusicElement();
                element.artist = cursor.getString(0);
                element.artistId = cursor.getString(1);
                result.add(element);
            }
        } finally {
            cursor.close();
        }
    }

    /** One element a folder holding songs: its name as title, its path as source. */
    public void loadFolders(List<MusicElement> result) {
        // Songs come in the saved sort order, so folders appear in the order their first song
        // does. The seen set lets each folder path in only once.
        ArrayList<MusicElement> songs = new ArrayList<MusicElement>();
        querySongs(songs, null, null);
        Set<String> seen = new HashSet<String>();
        for (MusicElement song : songs) {
            File folder = new File(song.source).getParentFile();
            if (folder != null && seen.add(folder.getPath())) {
                MusicElement element = new MusicElement();
                element.title = folder.getName();
                element.source = folder.getPath();
                result.add(element);
            }
        }
    }

    /** The given songs leave the library (by their ids). */
    public synchronized void removeSongs(List<MusicElement> songs) {
        SQLiteDatabase db = getWritableDatabase();
        for (MusicElement song : songs) {
            // Rows are deleted one at a time by _id, with no shared transaction.
            db.delete("songs", "_id = ?", new String[] { String.valueOf(song.trackIdNumber) });
        }
    }

    public void loadSongsOfAlbum(List<MusicElement> result, String albumId) {
        querySongs(result, "album_id = ?", new String[] { albumId });
    }

    public void loadSongsOfArtist(List<MusicElement> result, String artistId) {
        querySongs(result, "artist_id = ?", new String[] { artistId });
    }

    public void loadSongsInFolder(List<MusicElement> result, String folderPath) {
        ArrayList<MusicElement> songs = new ArrayList<MusicElement>();
        // The LIKE pattern also matches files in subfolders and differs in case. The exact parent
        // check below keeps only the folder's direct files, so /music/a.mp3 stays while
        // /music/live/b.mp3 is dropped.
        querySongs(songs, "path LIKE ?", new String[] { folderPath + "/%" });
        for (MusicElement song : songs) {
            if (folderPath.equals(new File(song.source).getParent())) {
                result.add(song);
            }
        }
    }

    /** A playlist's songs in their order, each with its row position as the pair's first. */
    public void loadPlaylistSongs(List<Pair<String, MusicElement>> result, int playlistId) {
        // The inner JOIN leaves out playlist rows whose path has no song in the library. The song
        // columns here begin at index 1, one place after toElement's.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT p.position, s._id, s.path, s.title, s.artist,"
                + " s.album, s.album_id, s.artist_id, s.duration, s.track, s.year FROM playlist_songs p"
                + " JOIN songs s ON s.path = p.path WHERE p.playlist_id = ? ORDER BY p.position",
                new String[] { String.valueOf(playlistId) });
        try {
            while (cursor.moveToNext()) {
                // The position is read as text for the pair's first value.
                String position = cursor.getString(0);
                MusicElement element = new MusicElement();
                element.trackIdNumber = cursor.getInt(1);
                element.trackIdText = cursor.getString(2);
                element.source = cursor.getString(2);
                element.title = cursor.getString(3);
                element.artist = cursor.getString(4);
                element.album = cursor.getString(5);
                element.albumId = cursor.getString(6);
                element.artistId = cursor.getString(7);
                element.duration = cursor.getString(8);
                element.setField(9, cursor.getString(9));
                element.year = cursor.getString(10);
                result.add(new Pair<String, MusicElement>(position, element));
            }
        } finally {
            cursor.close();
        }
    }

    /** The number of songs that came into the library after the given time (ms). */
    public int countSongsAddedSince(long time) {
        // added holds the insert time in ms, so time uses that same unit.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM songs WHERE added > ?",
                new String[] { String.valueOf(time) });
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** The songs that came into the library after the given time (ms), the newest first. */
    public void loadSongsAddedSince(List<MusicElement> result, long time) {
        // Uses the same columns as querySongs but ignores the saved sort and always puts the
        // newest insert first.
        Cursor cursor = getReadableDatabase().query("songs", new String[] { SONG_COLUMNS }, "added > ?",
                new String[] { String.valueOf(time) }, null, null, "added DESC");
        try {
            while (cursor.moveToNext()) {
                result.add(toElement(cursor));
            }
        } finally {
            cursor.close();
        }
    }
}
