/*
 * Opens ShowSongInfoPage for the player's current song, passed under "currentSong". With no
 * current song it does nothing.
 */
package com.dorvira.alsong.ui.musicplayer;

import android.content.Intent;
import android.os.Parcelable;

import com.dorvira.alsong.menus.ShowSongInfoPage;

/** Opens the song info page of the song shown. */
final class ShowMusicInfoRunnable implements Runnable {
    final MusicPlayerActivity activity;

    ShowMusicInfoRunnable(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The Parcelable cast selects putExtra's Parcelable overload.
        if (activity.currentSong != null) {
            activity.startActivity(new Intent(activity, ShowSongInfoPage.class).putExtra("currentSong", (Parcelable) activity.currentSong));
        }
    }
}
