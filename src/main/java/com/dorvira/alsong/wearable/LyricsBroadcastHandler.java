/*
 * Turns each LyricsReceiver callback into a change on LyricsActivity, reading title, artist and
 * art from the ALSongWear application. Lyrics and positions carry a track id and are checked
 * against app.getId() first. lastPosition links onPosition and onLyrics: onPosition records it for
 * the current track, and onLyrics applies it when lyrics arrive, so either may come first.
 */
package com.dorvira.alsong.wearable;

import com.dorvira.alsong.ALSongWear;
import com.dorvira.alsong.R;
import com.dorvira.alsong.wearable.lyrics.Lyrics;
import com.dorvira.alsong.wearable.lyrics.LyricsReceiver;

/**
 * The lyrics screen's receiver of what ALSongWearService forwards. Lyrics and positions of another
 * track than the one held are dropped; a position that comes before its lyrics is kept for them.
 */
class LyricsBroadcastHandler extends LyricsReceiver {
    private final LyricsActivity activity;

    LyricsBroadcastHandler(LyricsActivity activity, byte unused) {
        this.activity = activity;
    }

    private boolean isCurrent(int id) {
        return ((ALSongWear) activity.getApplicationContext()).getId() == id;
    }

    @Override
    protected void onPosition(int id, int position) {
        if (!isCurrent(id)) {
            return;
        }
        activity.lastPosition = position;
        // Only a position naming a timed line moves the highlight; -1 or an index past
        // groups.size() still updates lastPosition but leaves the current index alone.
        if (activity.lyrics != null && activity.lyrics.get(position) != null) {
            activity.setCurrentIndex(position);
        }
    }

    @Override
    protected void onContent() {
        ALSongWear app = (ALSongWear) activity.getApplicationContext();
        activity.setTitleAndArtist(app.getTitle(), app.getArtist());
    }

    @Override
    protected void onAlbumArt() {
        activity.setBlurredBackground(((ALSongWear) activity.getApplicationContext()).getAlbumArt());
    }

    @Override
    protected void onArtist(String artist) {
        // The event carries only the artist, so the title is read from the app.
        activity.setTitleAndArtist(((ALSongWear) activity.getApplicationContext()).getTitle(), artist);
    }

    @Override
    protected void onDisconnect() {
        activity.showMessage(activity.getString(R.string.wear_lyrics_disconnected));
    }

    @Override
    protected void onLyrics(int id, Lyrics lyrics) {
        if (!isCurrent(id)) {
            return;
        }
        activity.setLyrics(lyrics);
        if (lyrics.get(activity.lastPosition) != null) {
            activity.setCurrentIndex(activity.lastPosition);
        }
    }

    @Override
    protected void onPlainText(String plainText) {
        activity.showMessage(plainText);
    }
}
