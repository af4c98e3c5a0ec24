package com.dorvira.alsong.menus;

import android.view.MotionEvent;
import android.view.View;

/** Touches on the player bar go on to its click handling. */
class PlayerTouchListener implements View.OnTouchListener {
    final ViewSongsInPlaylist activity;

    PlayerTouchListener(ViewSongsInPlaylist activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
