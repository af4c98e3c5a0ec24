/*
 * Sets the floating lyrics to three fixed lines from the settings panel.
 */
package com.dorvira.alsong.views;

import android.view.View;

/** Settings panel: three lyric lines. */
class Line3ClickListener implements View.OnClickListener {
    private final OverlayView view;

    Line3ClickListener(OverlayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Mode 3 is the largest fixed count; LyricHandlerCallback's auto mode also stops at three.
        view.settings.setLineMode(3);
        view.updateLineButtons();
    }
}
