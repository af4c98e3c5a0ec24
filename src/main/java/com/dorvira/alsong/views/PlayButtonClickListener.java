/*
 * Toggles between play and pause when tapped, calling togglePlay() on the service that the
 * OverlayView holds.
 */
package com.dorvira.alsong.views;

import android.view.View;

/** The controller's play/pause button. */
class PlayButtonClickListener implements View.OnClickListener {
    private final OverlayView view;

    PlayButtonClickListener(OverlayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.service.togglePlay();
    }
}
