/*
 * Stores the use3g preference as true and, only when the player service is bound, refreshes the
 * service's lyric controller so the lyric is requested again.
 */
package com.dorvira.alsong.ui.musicplayer;

import android.view.View;

import com.dorvira.alsong.service.ServiceBinder;
import com.dorvira.alsong.service.AlsongService;

import unnamed.Prefs;

/** "Use 3G/LTE": turns the mobile data setting on and loads the lyric again. */
final class UseMobileDataClickListener implements View.OnClickListener {
    final MusicPlayerActivity activity;

    UseMobileDataClickListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Prefs.putBooleanPref(activity, "use3g", true);
        ServiceBinder player = activity.getPlayer();
        // The preference is saved even with no bound player; the lyric is then left as it is.
        if (player != null) {
            AlsongService.getLyricController(player.service).refresh();
        }
    }
}
