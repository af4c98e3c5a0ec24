package com.dorvira.alsong.menus;

import android.widget.Toast;

import com.dorvira.alsong.R;

/** The songs to add are gone (their shared list was replaced): says so and closes the screen. */
class MissingSongListRunnable implements Runnable {
    final SelectPlaylistForAdd activity;

    MissingSongListRunnable(SelectPlaylistForAdd activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, R.string.select_playlist_for_add_no_song, Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
