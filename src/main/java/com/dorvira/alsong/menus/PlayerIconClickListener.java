/*
 * Toggles playback through the bound player service, and a tap does nothing while no binder is
 * bound.
 */
package com.dorvira.alsong.menus;

import android.view.View;

import com.dorvira.alsong.service.ServiceBinder;

/** The player bar's play/pause icons: toggle the playing song. */
class PlayerIconClickListener implements View.OnClickListener {
    final ViewSongsInPlaylist activity;

    PlayerIconClickListener(ViewSongsInPlaylist activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ServiceBinder binder = activity.getPlayer();
        if (binder != null) {
            binder.service.togglePlay();
        }
    }
}
