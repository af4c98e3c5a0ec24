package com.dorvira.alsong.ui.musicplayer;

import android.content.Intent;

/** Opens the now-playing list (the playlist screen without a playlist named). */
final class ShowPlaylistRunnable implements Runnable {
    final MusicPlayerActivity activity;

    ShowPlaylistRunnable(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent().setClassName(activity, "com.dorvira.alsong.menus.ViewSongsInPlaylist"));
    }
}
