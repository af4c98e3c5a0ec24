/*
 * Holds the track currently shown on the watch as application-wide state: its id, title, artist,
 * status flags and album art. The wear service writes this state and the lyrics screen reads it.
 * An id of zero means there is no track. Both setAlbumArt and clear recycle the bitmap being
 * replaced.
 */
package com.dorvira.alsong;

import android.app.Application;
import android.graphics.Bitmap;

public class ALSongWear extends Application {

    private int id = 0;
    private String title;
    private String artist;
    private int flags = 0;
    private Bitmap albumArt = null;

    public final int getId() {
        return id;
    }

    public final void setTrack(final int id, final String title, final String artist
            , final int flags) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.flags = flags;
    }

    public final void setAlbumArt(final Bitmap albumArt) {
        // Recycling frees the old bitmap's pixels, so a bitmap handed in earlier must not be drawn
        // once it has been replaced.
        if (this.albumArt != null) {
            this.albumArt.recycle();
        }
        this.albumArt = albumArt;
    }

    public final boolean hasTrack() {
        // Zero is the only value that means no track, so a track sent with id 0 counts as absent.
        return id != 0;
    }

    public final int getFlags() {
        return flags;
    }

    public final String getTitle() {
        return title;
    }

    public final String getArtist() {
        return artist;
    }

    public final Bitmap getAlbumArt() {
        return albumArt;
    }

    public final void clear() {
        id = 0;
        title = null;
        artist = null;
        flags = 0;
        if (albumArt != null) {
            albumArt.recycle();
            albumArt = null;
        }
    }

}
