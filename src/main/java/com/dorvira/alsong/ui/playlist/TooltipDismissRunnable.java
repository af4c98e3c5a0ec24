package com.dorvira.alsong.ui.playlist;

import com.dorvira.alsong.ui.TooltipManager;

/** Hides the playlist tab's one-time tooltip when its time is up. */
final class TooltipDismissRunnable implements Runnable {
    final Playlist_Local_FirstActivity activity;

    TooltipDismissRunnable(Playlist_Local_FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TooltipManager.getInstance().hideOnceTooltip();
    }
}
