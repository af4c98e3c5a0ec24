package com.dorvira.alsong.menus;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the lyric stops following playback until the next seek (the scroll view still scrolls). */
final class LyricTouchListener implements View.OnTouchListener {
    final AlsongSearchLyricViewer viewer;

    LyricTouchListener(AlsongSearchLyricViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return AlsongSearchLyricViewer.stopAutoScroll(viewer);
    }
}
