/*
 * A FrameLayout that takes horizontal drags away from its children and reports quick horizontal
 * swipes as a fling velocity. ACTION_DOWN in onInterceptTouchEvent records the start point and
 * time. A later move that runs mostly along x steals the gesture, and onTouchEvent then computes
 * the speed on ACTION_UP.
 */
package com.dorvira.alsong.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class AlsongLyricContainer extends FrameLayout {
	private float touchStartX;
	private float touchStartY;
	private long touchStartTime;
	private FlingListener flingListener;

	public AlsongLyricContainer(Context context) {
		super(context);
	}

	public AlsongLyricContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlsongLyricContainer(Context context, AttributeSet attrs, int i) {
		super(context, attrs, i);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
		int motionEventAction = motionEvent.getAction();
		final float currentTouchX = motionEvent.getX();
		final float currentTouchY = motionEvent.getY();
		// These deltas are computed for every action but are used only for ACTION_MOVE; on
		// ACTION_DOWN they still refer to the previous gesture.
		float deltaX = currentTouchX - touchStartX;
		float deltaY = currentTouchY - touchStartY;
		switch (motionEventAction) {
		case MotionEvent.ACTION_DOWN:
			touchStartX = currentTouchX;
			touchStartY = currentTouchY;
			touchStartTime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaXAbs = Math.abs(deltaX);
			float deltaYAbs = Math.abs(deltaY);
			// The view intercepts once horizontal travel exceeds 5 pixels and outweighs vertical
			// travel, so vertical scrolls still reach the children.
			if (deltaXAbs > 5 && deltaXAbs > deltaYAbs) {
				// scrolling is recognized from x-axis
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			long timeDelta = System.currentTimeMillis() - touchStartTime;
			// This guards against division by zero when the up event arrives in the same
			// millisecond as the down event.
			if (timeDelta > 0) {
				// Velocity is signed and measured in pixels per millisecond; for example, 300
				// pixels in 200 ms gives 1.5, which passes the threshold of 1.
				float velocity = (motionEvent.getX() - touchStartX) / timeDelta;
				if (Math.abs(velocity) > 1 && flingListener != null) {
					flingListener.onHorizontalFling(velocity);
				}
			}
		}
		return super.onTouchEvent(motionEvent);
	}

	public void setOnHorizontalFlingListener(FlingListener horizontalFlingListener) {
		this.flingListener = horizontalFlingListener;
	}
}
