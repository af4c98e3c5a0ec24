/*
 * Goes back to the previous track when tapped, calling previous() on whatever player
 * PlayerHolder.getPlayer() returns at that moment.
 */
package com.dorvira.alsong.views;

import android.view.View;

import unnamed.PlayerHolder;

/** The controller's previous button. */
class PrevButtonClickListener implements View.OnClickListener {
    private final OverlayView view;

    PrevButtonClickListener(OverlayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        PlayerHolder.getPlayer().previous();
    }
}
