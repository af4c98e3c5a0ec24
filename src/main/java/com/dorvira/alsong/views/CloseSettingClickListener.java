package com.dorvira.alsong.views;

import android.view.View;

import com.dorvira.alsong.AlsongAndroid;

/** Settings panel: closes the panel; the controller hides again after a while. */
class CloseSettingClickListener implements View.OnClickListener {
    private final OverlayView view;
    private final AlsongAndroid app;

    CloseSettingClickListener(OverlayView view, AlsongAndroid app) {
        this.view = view;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        view.hideSettings();
        view.scheduleHide(1500);
    }
}
