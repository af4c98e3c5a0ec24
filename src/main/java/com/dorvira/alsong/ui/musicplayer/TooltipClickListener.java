/*
 * Hides the timer tooltip at once by cancelling its delayed hide and running that same runnable
 * now, so the hide doesn't run a second time.
 */
package com.dorvira.alsong.ui.musicplayer;

import android.view.View;

/** A tap on the timer tooltip hides it at once. */
final class TooltipClickListener implements View.OnClickListener {
    final MusicPlayerActivity activity;

    TooltipClickListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.tooltipHandler != null) {
            activity.tooltipHandler.removeCallbacks(activity.hideTimerTooltipRunnable);
        }
        activity.hideTimerTooltipRunnable.run();
    }
}
