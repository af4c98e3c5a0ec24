package com.dorvira.alsong.utils;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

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

    /** The album's art from the media store, or null when it has none. */
    public static Bitmap loadBitmap(Context context, int albumId) {
        Uri uri = getAlbumArtUri(context, albumId, null);
        if (uri == null) {
            return null;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
