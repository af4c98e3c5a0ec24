/*
 * Enlarges the lyric text by one step from the settings panel, then has the view apply it.
 */
package com.dorvira.alsong.views;

import android.view.View;

/** Settings panel: larger lyric text. */
class FontPlusClickListener implements View.OnClickListener {
    private final OverlayView view;

    FontPlusClickListener(OverlayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The step starts from the current textSize, so each click adds one more.
        view.settings.setTextSize(view.settings.textSize + 1);
        view.applyTextSize();
    }
}
