package com.dorvira.alsong.views;

import android.view.View;

/** Run on a configuration change: the window moves to the Y kept for the new orientation. */
class ScreenChangeListener implements Runnable {
    private final OverlayView view;

    ScreenChangeListener(OverlayView view, View v) {
        this.view = view;
    }

    @Override
    public void run() {
        view.onScreenRotated();
    }
}
