package com.dorvira.alsong.ui.musicplayer;

import android.content.Intent;
import android.os.Parcelable;

import com.dorvira.alsong.menus.AlsongSearchLyricPage;

/** Opens the lyric search for the song shown; its answer comes back as request 111. */
final class LyricSearchRunnable implements Runnable {
    final MusicPlayerActivity activity;

    LyricSearchRunnable(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.currentSong != null) {
            activity.startActivityForResult(new Intent(activity, AlsongSearchLyricPage.class)
                    .putExtra("item", (Parcelable) activity.currentSong), 111);
        }
    }
}
