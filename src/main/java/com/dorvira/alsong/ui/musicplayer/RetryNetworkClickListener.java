/*
 * Reloads the lyric through the bound service's lyric controller. Before the player binder is
 * available, a tap on retry does nothing.
 */
package com.dorvira.alsong.ui.musicplayer;

import android.view.View;

import com.dorvira.alsong.service.AlsongService;
import com.dorvira.alsong.service.ServiceBinder;

/** "Retry" under a network failure loads the lyric again. */
final class RetryNetworkClickListener implements View.OnClickListener {
    final MusicPlayerActivity activity;

    RetryNetworkClickListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ServiceBinder player = activity.getPlayer();
        if (player != null) {
            AlsongService.getLyricController(player.service).refresh();
        }
    }
}
