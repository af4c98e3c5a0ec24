package com.dorvira.alsong.ui.musicplayer;

import android.content.Intent;

import java.util.ArrayList;

/** Asks which playlist takes the song shown; a save comes back as request 112. */
final class AddToPlaylistRunnable implements Runnable {
    final MusicPlayerActivity activity;

    AddToPlaylistRunnable(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.currentSong != null) {
            ArrayList<android.os.Parcelable> songs = new ArrayList<android.os.Parcelable>();
            songs.add(activity.currentSong);
            activity.startActivityForResult(new Intent().setClassName(activity, "com.dorvira.alsong.menus.SelectPlaylistForAdd")
                    .putParcelableArrayListExtra("songList", songs), 112);
        }
    }
}
