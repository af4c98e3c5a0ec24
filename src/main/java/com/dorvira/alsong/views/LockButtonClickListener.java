package com.dorvira.alsong.views;

import android.view.View;

import com.dorvira.alsong.AlsongAndroid;

/** Settings panel: locks the window (touches pass through until the notification unlocks it). */
class LockButtonClickListener implements View.OnClickListener {
    private final OverlayView view;
    private final AlsongAndroid app;

    LockButtonClickListener(OverlayView view, AlsongAndroid app) {
        this.view = view;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        view.lock();
    }
}
