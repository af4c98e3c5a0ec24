/*
 * Records where a finger goes down; on lift, the gesture counts as a tap only if it moved no more
 * than the system touch slop on both axes. The tapped row's LyricLine supplies its group, which
 * requestSeek sends together with the track id. It always returns false, so the ListView still
 * receives the touch and scrolls.
 */
package com.dorvira.alsong.wearable;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.dorvira.alsong.ALSongWear;
import com.dorvira.alsong.wearable.lyrics.LyricLine;

/** A tap (not a scroll) on a timed row asks the phone to play from that line. */
class SeekTouchListener implements View.OnTouchListener {
    private final LyricsActivity activity;
    private float downX;
    private float downY;

    SeekTouchListener(LyricsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(activity).getScaledTouchSlop();
            if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop
                    && activity.lyrics != null) {
                int row = ((ListView) view).pointToPosition((int) event.getX(), (int) event.getY());
                // pointToPosition returns -1 when the tap hits no row; the bounds check also
                // covers rows beyond the current lyrics.
                if (row >= 0 && row < activity.lyrics.lines.size()) {
                    LyricLine line = activity.lyrics.lines.get(row);
                    activity.requestSeek(((ALSongWear) activity.getApplicationContext()).getId(),
                            line.group);
                }
            }
        }
        return false;
    }
}
