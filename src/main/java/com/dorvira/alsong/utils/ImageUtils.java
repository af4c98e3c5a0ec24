package com.dorvira.alsong.utils;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;

/** The older screens' album-art addresses in the system's media store. */
public final class ImageUtils {
    private ImageUtils() {
    }

    /** The media store's art of the album (null for no album id); path is the song's file. */
    public static Uri getAlbumArtUri(Context context, int albumId, String path) {
        if (albumId < 0) {
            return null;
        }
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }
}
