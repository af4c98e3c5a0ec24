package com.dorvira.alsong.ui.musicplayer;

import android.content.Intent;
import android.os.Parcelable;

import com.dorvira.alsong.ui.musicplayer.info.BugsSongInfoActivity;

/** A streamed song's info: the store's song info screen (album, artist and video tabs) for the song shown. */
final class ShowBugsInfoRunnable implements Runnable {
    final MusicPlayerActivity activity;

    ShowBugsInfoRunnable(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.currentSong != null) {
            activity.startActivity(new Intent(activity, BugsSongInfoActivity.class).putExtra("item", (Parcelable) activity.currentSong));
        }
    }
}
