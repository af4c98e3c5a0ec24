package com.dorvira.alsong.albumart;

import android.graphics.Bitmap;

/**
 * One album art load of the older screens: the song file whose embedded picture is read, the size
 * it is scaled to, and the callback that gets it on the main thread (null when the file has none).
 */
public class AlbumArtRequest {
    public interface Callback {
        void onAlbumArtLoaded(AlbumArtRequest request, Bitmap bitmap);
    }

    public final String key;
    public final String path;
    public final int width;
    public final int height;
    final Callback callback;
    volatile boolean cancelled;

    public AlbumArtRequest(String key, String path, int width, int height, Callback callback) {
        this.key = key;
        this.path = path;
        this.width = width;
        this.height = height;
        this.callback = callback;
    }
}
