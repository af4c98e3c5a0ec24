/*
 * Routes touches on the given view through an Android GestureDetector: a confirmed single tap
 * calls the listener's OnSingleClickListener with the view, and a double tap calls updateHighlight
 * with the tap's y position in px. The constructor installs its own touch listener on the view and
 * replaces any earlier one, so building the object is all the setup needed.
 */
package com.dorvira.alsong.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dorvira.alsong.utils.gesture.LyricGestureListener;

/** Watches the lyric list's touches: a single tap goes to OnSingleClickListener, a double tap to updateHighlight at its height. */
public class LyricGestureDetector {
    public LyricGestureDetector(final View view, final LyricGestureListener listener) {
        final GestureDetector detector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on the down event keeps the later events of the gesture coming.
                // Without it, neither tap callback would fire.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This fires only after the double-tap timeout passes with no second tap, so a
                // double tap never also counts as a single tap.
                listener.OnSingleClickListener(view);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                listener.updateHighlight(e.getY());
                return true;
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector's result becomes the touch result, so the gesture is claimed once
                // onDown returns true.
                return detector.onTouchEvent(event);
            }
        });
    }
}
