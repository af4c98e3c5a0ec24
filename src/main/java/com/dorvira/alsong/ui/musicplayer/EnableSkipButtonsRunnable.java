package com.dorvira.alsong.ui.musicplayer;

/** Lets prev and next be tapped again after the pause disableControls makes. */
final class EnableSkipButtonsRunnable implements Runnable {
    final MusicPlayerActivity activity;

    EnableSkipButtonsRunnable(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.nextButton.setEnabled(true);
        activity.prevButton.setEnabled(true);
    }
}
