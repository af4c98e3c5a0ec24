/*
 * Sends a play/pause tap to the player service through the player controller's binder.
 */
package com.dorvira.alsong.ui;

import android.view.View;

import com.dorvira.alsong.service.ServiceBinder;

/** The player bar's play/pause icons: toggle the playing song. */
class PlayerIconClickListener implements View.OnClickListener {
    final AlsongTabActivity activity;

    PlayerIconClickListener(AlsongTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ServiceBinder binder = activity.playerController.binder;
        // The binder is null until the service is attached, so earlier taps do nothing.
        if (binder != null) {
            binder.service.togglePlay();
        }
    }
}
