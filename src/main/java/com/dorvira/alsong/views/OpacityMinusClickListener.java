/*
 * Raises the stored opacity level by one, which clears the background further, then repaints it.
 */
package com.dorvira.alsong.views;

import android.view.View;

/** Settings panel: more transparent background. */
class OpacityMinusClickListener implements View.OnClickListener {
    private final OverlayView view;

    OpacityMinusClickListener(OverlayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // setOpacityLevel clamps to 0..10, so a tap at level 10 saves 10 again and nothing
        // changes.
        view.settings.setOpacityLevel(view.settings.opacityLevel + 1);
        view.applyBackgroundColor();
    }
}
