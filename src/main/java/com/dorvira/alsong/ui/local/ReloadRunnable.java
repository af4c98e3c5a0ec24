package com.dorvira.alsong.ui.local;

/** Reloads a local tab's data when run. */
class ReloadRunnable implements Runnable {
    private final AbstractTabActivity activity;

    ReloadRunnable(AbstractTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.reloadData();
    }
}
