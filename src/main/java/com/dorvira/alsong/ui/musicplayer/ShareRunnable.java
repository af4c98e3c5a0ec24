package com.dorvira.alsong.ui.musicplayer;

import android.content.Intent;
import android.os.Parcelable;

/** Opens the share page of the song shown (through the switch, which asks for the Twitter account first). */
final class ShareRunnable implements Runnable {
    final MusicPlayerActivity activity;

    ShareRunnable(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.currentSong != null) {
            activity.startActivity(new Intent().setClassName(activity, "com.dorvira.alsong.menus.TwitSongInfoSwitch")
                    .putExtra("currentSong", (Parcelable) activity.currentSong));
        }
    }
}
