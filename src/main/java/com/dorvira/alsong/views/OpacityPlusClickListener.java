package com.dorvira.alsong.views;

import android.view.View;

/** Settings panel: more opaque background. */
class OpacityPlusClickListener implements View.OnClickListener {
    private final OverlayView view;

    OpacityPlusClickListener(OverlayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // a lower level is more opaque
        view.settings.setOpacityLevel(view.settings.opacityLevel - 1);
        view.applyBackgroundColor();
    }
}
