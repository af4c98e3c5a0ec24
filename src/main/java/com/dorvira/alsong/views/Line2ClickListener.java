/*
 * Sets the floating lyrics to two fixed lines from the settings panel.
 */
package com.dorvira.alsong.views;

import android.view.View;

/** Settings panel: two lyric lines. */
class Line2ClickListener implements View.OnClickListener {
    private final OverlayView view;

    Line2ClickListener(OverlayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Mode 2 always shows two lines, unlike auto mode 0, which counts them per lyric line.
        view.settings.setLineMode(2);
        view.updateLineButtons();
    }
}
