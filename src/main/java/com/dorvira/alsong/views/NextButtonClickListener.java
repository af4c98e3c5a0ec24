/*
 * Skips to the next track when tapped, calling next() on whatever player PlayerHolder.getPlayer()
 * returns at that moment.
 */
package com.dorvira.alsong.views;

import android.view.View;

import unnamed.PlayerHolder;

/** The controller's next button. */
class NextButtonClickListener implements View.OnClickListener {
    private final OverlayView view;

    NextButtonClickListener(OverlayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        PlayerHolder.getPlayer().next();
    }
}
