package com.dorvira.alsong.ui;

/** The tab screen's work after each resume, off the main thread: the once-a-day settings report. */
class RefreshTask implements Runnable {
    final AlsongTabActivity activity;

    RefreshTask(AlsongTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sendSettingsStats();
    }
}
