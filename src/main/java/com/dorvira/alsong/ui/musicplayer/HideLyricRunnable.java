package com.dorvira.alsong.ui.musicplayer;

import android.view.View;

/** The other half of the paused time's blink (SyncLyricRunnable): shows the time again. */
final class HideLyricRunnable implements Runnable {
    final MusicPlayerActivity activity;

    HideLyricRunnable(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.currentTimeText.setVisibility(View.VISIBLE);
        activity.mainHandler.postDelayed(activity.syncLyricRunnable, 500L);
    }
}
