package com.dorvira.alsong.ui.musicplayer;

import com.dorvira.alsong.ui.TooltipManager;

/** Hides the timer tooltip two seconds after it was shown. */
final class HideTooltipRunnable implements Runnable {
    final MusicPlayerActivity activity;

    HideTooltipRunnable(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TooltipManager.getInstance().hideOnceTooltip();
        MusicPlayerActivity.clearTooltipHandler(activity);
    }
}
