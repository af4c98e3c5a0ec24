package com.dorvira.alsong.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dorvira.alsong.views.FlingListener;

/**
 * A horizontal fling over the album art (the jacket) goes to the listener as over the lyric
 * container beside it, in px per ms (negative to the left).
 */
public class JacketGestureHelper {
    public JacketGestureHelper(ImageView jacket, View container, final FlingListener listener) {
        final GestureDetector detector = new GestureDetector(jacket.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    listener.onHorizontalFling(velocityX / 1000f);
                    return true;
                }
                return false;
            }
        });
        jacket.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
    }
}
