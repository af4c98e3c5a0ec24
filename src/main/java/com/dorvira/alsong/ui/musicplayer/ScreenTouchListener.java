package com.dorvira.alsong.ui.musicplayer;

import android.view.MotionEvent;
import android.view.View;

/** Out of the lyrics mode, a tap on the screen brings the lyrics back. */
final class ScreenTouchListener implements View.OnTouchListener {
    final MusicPlayerActivity activity;

    ScreenTouchListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && activity.playerBody.getVisibility() != 0) {
            MusicPlayerActivity.applyLyricsMode(activity, true);
            return true;
        }
        return event.getAction() == MotionEvent.ACTION_DOWN && activity.playerBody.getVisibility() != 0;
    }
}
