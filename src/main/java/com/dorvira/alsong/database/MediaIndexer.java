package com.dorvira.alsong.database;

import android.content.Context;

import java.util.Set;

/**
 * The older screens' playlist index (its rows are in MusicLibrary's database): update(paths)
 * drops the playlist entries whose files are no longer on the storage.
 */
public class MediaIndexer {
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

    public synchronized void update(Set paths) {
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
}
