package com.dorvira.alsong.ui.musicplayer;

/** The other half of the paused time's blink (SyncLyricRunnable): shows the time again. */
final class HideLyricRunnable implements Runnable {
    final MusicPlayerActivity activity;

    HideLyricRunnable(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.currentTimeText.setVisibility(0);
        activity.mainHandler.postDelayed(activity.syncLyricRunnable, 500L);
    }
}
