package com.dorvira.alsong.views;

import android.view.View;

/** The controller's settings button: opens the settings panel. */
class SettingButtonClickListener implements View.OnClickListener {
    private final OverlayView view;

    SettingButtonClickListener(OverlayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.showSettings();
    }
}
