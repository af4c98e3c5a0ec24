package com.dorvira.alsong.ui;

/** Hides the tab screen's one-time sort tooltip when its time is up. */
class HideTooltipRunnable implements Runnable {
    final AlsongTabActivity activity;

    HideTooltipRunnable(AlsongTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideTooltip();
    }
}
