package com.dorvira.alsong.ui.musicplayer;

import android.content.Intent;
import android.os.Parcelable;

/** Opens the share page of the song shown. */
final class ShareRunnable implements Runnable {
    final MusicPlayerActivity activity;

    ShareRunnable(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.currentSong != null) {
            activity.startActivity(new Intent().setClassName(activity, "com.dorvira.alsong.menus.TwitSongInfoPage")
                    .putExtra("currentSong", (Parcelable) activity.currentSong));
        }
    }
}
