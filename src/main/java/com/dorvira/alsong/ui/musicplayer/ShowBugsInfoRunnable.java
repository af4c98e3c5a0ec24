package com.dorvira.alsong.ui.musicplayer;

import android.content.Intent;
import android.os.Parcelable;

import com.dorvira.alsong.menus.ShowSongInfoPage;

/**
 * A streamed song's info: the music store's page can't be had here, so the song info page shows
 * what the song holds.
 */
final class ShowBugsInfoRunnable implements Runnable {
    final MusicPlayerActivity activity;

    ShowBugsInfoRunnable(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.currentSong != null) {
            activity.startActivity(new Intent(activity, ShowSongInfoPage.class).putExtra("currentSong", (Parcelable) activity.currentSong));
        }
    }
}
