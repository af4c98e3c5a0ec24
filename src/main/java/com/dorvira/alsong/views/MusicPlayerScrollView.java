/*
 * A ScrollView that, for each touch gesture, records where the finger went down and, on the first
 * move, classifies the gesture as horizontal or not. Every event is still handed to the
 * ScrollView's own handling. It also holds a VelocityTracker, obtained at construction, recycled
 * on detach and obtained again on reattach.
 */
package com.dorvira.alsong.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.ScrollView;

public class MusicPlayerScrollView extends ScrollView {

    /**
     * Non-null from construction; set to null on detach and re-obtained on the next attach.
     */
    private VelocityTracker mVelocityTracker;
    /**
     * Keeps the previous gesture's value until the first move after the next down.
     */
    private boolean mIsHorizontalScroll;
    private float mDownX;
    private float mDownY;
    /**
     * Cleared on each down and set on the first move, so the classification runs once per gesture.
     */
    private boolean mGestureDecided;


    public MusicPlayerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVelocityTracker();
    }

    public MusicPlayerScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initVelocityTracker();
    }

    /**
     * Initializes the velocity tracker.
     */
    private void initVelocityTracker() {
        mVelocityTracker = VelocityTracker.obtain();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mVelocityTracker == null) {
            initVelocityTracker();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Nulling after recycle lets onAttachedToWindow obtain a fresh tracker rather than reuse a
        // recycled one.
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        super.onDetachedFromWindow();
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The action is compared unmasked, so only the plain actions listed match; anything else
        // goes straight to the ScrollView.
        final int action = ev.getAction();
        final float x = ev.getX();
        final float y = ev.getY();

        switch (action) {

            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mGestureDecided = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // The first move after a down decides whether the gesture is horizontal.
                if (!mGestureDecided) {
                    final float dx = Math.abs(x - mDownX);
                    final float dy = Math.abs(y - mDownY);
                    final float minimalSlopeTreshold = 5.0f;
                    // Example: down at (100,100) and first move at (108,103) gives dx 8 > 5 and 8
                    // > 3, so horizontal; a move to (104,100) gives dx 4, under the threshold, so
                    // not.
                    if (dx > minimalSlopeTreshold && dx > dy)
                        mIsHorizontalScroll = true;
                    else
                        mIsHorizontalScroll = false;
                    mGestureDecided = true;
                } else if (mIsHorizontalScroll) {
                    Log.d("cjw", "horizontal Filing");
                    return super.onTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return super.onTouchEvent(ev);
    }

}
