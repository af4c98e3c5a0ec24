package com.dorvira.alsong.ui;

/** Forgets the tab press, so a later press on the same tab is no reselect. */
class ClearPressedTabRunnable implements Runnable {
    final AlsongTabActivity activity;

    ClearPressedTabRunnable(AlsongTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pressedTabTag = -1;
    }
}
