package com.dorvira.alsong.albumart;

import android.content.Context;
import android.graphics.Bitmap;

import com.dorvira.alsong.wrapper.MusicElement;

/**
 * One song's album art asked of AlbumArtLoader, at the size the asking view shows it; the
 * callback hears the bitmap (null when the song has none) on the main thread.
 */
public class AlbumArtRequest {
    public interface Callback {
        void onAlbumArtLoaded(AlbumArtRequest request, Bitmap bitmap);
    }

    public final Context context;
    public final MusicElement song;
    public final int width;
    public final int height;
    public final Callback callback;
    volatile boolean cancelled;

    public AlbumArtRequest(Context context, MusicElement song, int width, int height, Callback callback) {
        this.context = context.getApplicationContext();
        this.song = song;
        this.width = width;
        this.height = height;
        this.callback = callback;
    }

    /** The cache key of the song's art: its file. */
    public static String getKey(MusicElement song) {
        return song == null ? null : song.source;
    }
}
