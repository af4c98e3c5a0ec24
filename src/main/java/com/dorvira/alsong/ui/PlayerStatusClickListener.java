package com.dorvira.alsong.ui;

import android.content.Intent;
import android.view.View;

import com.dorvira.alsong.ui.musicplayer.MusicPlayerActivity;

/** A tap on the tab screen's player bar opens the player on the playing song. */
class PlayerStatusClickListener implements View.OnClickListener {
    final AlsongTabActivity activity;

    PlayerStatusClickListener(AlsongTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MusicPlayerActivity.class);
        intent.putExtra("isFromAlsongHome", true);
        activity.startActivity(intent);
    }
}
