package com.dorvira.alsong.utils.gesture;

import android.view.View;

/** The lyric list's gestures: a single tap, and a double tap at a height of the list (px). */
public interface LyricGestureListener {
    void OnSingleClickListener(View view);

    void updateHighlight(float y);
}
