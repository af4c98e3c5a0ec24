/*
 * Shrinks the lyric text by one step from the settings panel, then has the view apply it.
 */
package com.dorvira.alsong.views;

import android.view.View;

/** Settings panel: smaller lyric text. */
class FontMinusClickListener implements View.OnClickListener {
    private final OverlayView view;

    FontMinusClickListener(OverlayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.settings.setTextSize(view.settings.textSize - 1);
        // This runs after the setting changes, so the view reads the new size.
        view.applyTextSize();
    }
}
