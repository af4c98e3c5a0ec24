package com.dorvira.alsong.views;

import android.os.SystemClock;
import android.view.View;

/**
 * Moves OverlayLyricTextView's text left by up to distance px: it waits delay ms, then scrolls
 * evenly over duration ms, redrawing the view each frame. pause() holds the offset, start()
 * goes on from it.
 */
class MarqueeAnimator implements Runnable {
	private final View view;
	private final long delay;
	private final long duration;
	private final int distance;
	float offsetX = 0;
	private long startTime = -1;
	private long pausedElapsed = 0;
	private boolean paused = false;

	MarqueeAnimator(View view, long delay, long duration, int distance) {
		this.view = view;
		this.delay = delay;
		this.duration = duration;
		this.distance = distance;
	}

	@Override
	public void run() {
		if (paused) return;
		long now = SystemClock.uptimeMillis();
		if (startTime < 0) startTime = now;
		long elapsed = now - startTime;
		if (elapsed > delay) {
			offsetX = Math.min(distance, distance * (float) (elapsed - delay) / duration);
		}
		view.invalidate();
		if (elapsed < delay + duration) {
			view.postDelayed(this, 16);
		}
	}

	void pause() {
		if (paused || startTime < 0) return;
		paused = true;
		pausedElapsed = SystemClock.uptimeMillis() - startTime;
		view.removeCallbacks(this);
	}

	void start() {
		if (!paused) return;
		paused = false;
		startTime = SystemClock.uptimeMillis() - pausedElapsed;
		run();
	}
}
