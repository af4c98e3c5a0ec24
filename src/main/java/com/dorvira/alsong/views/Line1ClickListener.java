/*
 * Sets the floating lyrics to one fixed line from the settings panel.
 */
package com.dorvira.alsong.views;

import android.view.View;

/** Settings panel: one lyric line. */
class Line1ClickListener implements View.OnClickListener {
    private final OverlayView view;

    Line1ClickListener(OverlayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Mode 1 is a fixed single line, and LineAutoClickListener uses 0 for auto.
        view.settings.setLineMode(1);
        view.updateLineButtons();
    }
}
