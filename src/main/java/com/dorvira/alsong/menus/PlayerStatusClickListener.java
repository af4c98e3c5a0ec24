package com.dorvira.alsong.menus;

import android.content.Intent;
import android.view.View;

import com.dorvira.alsong.ui.musicplayer.MusicPlayerActivity;

/** A tap on the now-playing list's player bar opens the player. */
class PlayerStatusClickListener implements View.OnClickListener {
    final ViewSongsInPlaylist activity;

    PlayerStatusClickListener(ViewSongsInPlaylist activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, MusicPlayerActivity.class));
    }
}
