package com.dorvira.alsong.ui.musicplayer;

import android.view.View;

/** While paused the current time blinks: this half hides it, HideLyricRunnable shows it again. */
final class SyncLyricRunnable implements Runnable {
    final MusicPlayerActivity activity;

    SyncLyricRunnable(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.currentTimeText.setVisibility(View.INVISIBLE);
        activity.mainHandler.postDelayed(activity.hideLyricRunnable, 500L);
    }
}
