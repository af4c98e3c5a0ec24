/*
 * Each lyric line gets its own listener holding that line's start time. When the finger lifts, the
 * shared player seeks there and auto-scroll is turned back on.
 */
package com.dorvira.alsong.ui.musicplayer;

import android.view.MotionEvent;
import android.view.View;

import com.dorvira.alsong.service.ServiceBinder;

import unnamed.PlayerHolder;

/** A tap on a lyric line plays from that line's time. */
final class LyricLineTouchListener implements View.OnTouchListener {
    final MusicPlayerActivity activity;
    final int time;

    LyricLineTouchListener(MusicPlayerActivity activity, int time) {
        this.activity = activity;
        this.time = time;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ServiceBinder player = activity.getPlayer();
        if (event.getAction() == MotionEvent.ACTION_UP && player != null) {
            PlayerHolder.getPlayer().seek(time);
            activity.autoScroll = true;
        }
        // Returning false lets the event still reach the view's other handling.
        return false;
    }
}
