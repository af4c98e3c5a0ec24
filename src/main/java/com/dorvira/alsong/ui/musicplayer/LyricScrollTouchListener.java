package com.dorvira.alsong.ui.musicplayer;

import android.view.MotionEvent;
import android.view.View;

/** The user's own scroll of the lyrics stops the scroll that follows the current line. */
final class LyricScrollTouchListener implements View.OnTouchListener {
    final MusicPlayerActivity activity;

    LyricScrollTouchListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            activity.autoScroll = false;
        }
        return false;
    }
}
