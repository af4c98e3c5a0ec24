package com.dorvira.alsong.ui.local;

import android.view.View;

/**
 * Hides a local tab's scroll bubble once the list has stopped; while a finger is still on the
 * list the hide waits for it to lift (hasPendingScrollHide).
 */
class HideSideIndexRunnable implements Runnable {
    private final AbstractTabActivity activity;

    HideSideIndexRunnable(AbstractTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isTouching) {
            activity.hasPendingScrollHide = true;
        } else {
            activity.hasPendingScrollHide = false;
            if (activity.scrollBubble != null) {
                activity.scrollBubble.setVisibility(View.GONE);
            }
        }
    }
}
