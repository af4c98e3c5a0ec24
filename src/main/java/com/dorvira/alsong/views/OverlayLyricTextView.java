/*
 * A TextView for a lyric line that scrolls text wider than its parent sideways instead of
 * ellipsizing it. updateScroll takes a position, a duration and a scroll value; when the scrolling
 * state or the position changes, it resets the layout and, if the text overflows, starts a
 * MarqueeAnimator. onDraw shifts the canvas by the animator's offsetX, pauseScroll and
 * resumeScroll forward to it, and resetScroll drops it.
 */
package com.dorvira.alsong.views;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OverlayLyricTextView extends TextView {
	private MarqueeAnimator scrollAnimator;
	protected int containerWidth = -1;
	protected long lastPosition = -1;
	/**
	 * Read at construction and restored by resetScroll after scrolling cleared it.
	 */
	protected TextUtils.TruncateAt originalEllipsize = null;
	protected boolean scrolling = false;

	public OverlayLyricTextView(Context context) {
		super(context);
		saveEllipsize();
	}

	public OverlayLyricTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		saveEllipsize();
	}

	public OverlayLyricTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		saveEllipsize();
	}

	private void saveEllipsize() {
		this.originalEllipsize = getEllipsize();
	}

	public final void resetScroll() {
		if (scrollAnimator != null) {
			removeCallbacks(scrollAnimator);
			scrollAnimator = null;
		}
		// Requires LinearLayout.LayoutParams, so the parent must be a LinearLayout or the cast
		// throws.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
		lp.setMargins(0, 0, 0, 0);
		lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.CENTER;
		setLayoutParams(lp);
		setEllipsize(originalEllipsize);
	}

	public final void updateScroll(long pos, long duration, long scroll) {

		// Read on each call, so the overflow test uses the parent's current width.
		containerWidth = ((View) getParent()).getWidth();

		boolean wasScrolling = scrolling;

		scrolling = scroll >= pos;

		// Acts only when scrolling toggles or pos changes, with pos within duration and scroll
		// non-negative; repeated calls with the same values leave a running animator alone.
		if ((wasScrolling != scrolling || lastPosition != pos) && pos <= duration && scroll >= 0) {
			lastPosition = pos;
			final int textWidth = Math.round(Math.abs(getPaint().measureText(getText().toString())));
			resetScroll();
			// Text wider than the container scrolls horizontally instead of being ellipsized.
			if (scrolling && textWidth > containerWidth) {
				setEllipsize(null);
				// Example: duration 10000 and scroll 4000 give delta 6000, delay 2400 and cooldown
				// 6000 - 2400 - 500 = 3100; a cooldown below 100 is raised to 100.
				final long delta = (duration - scroll);
				final long delay = Math.round(delta * 0.4);
				final long cooldown = delta - delay - 500;
				final int scrollDistance = textWidth - containerWidth;
				if (scrollDistance > 0) {
					scrollAnimator =
						new MarqueeAnimator(this, delay, Math.max(cooldown, 100), scrollDistance + 20);
					scrollAnimator.run();
				}
			}
		}
	}

	public final void pauseScroll() {
		if (scrollAnimator != null) {
			scrollAnimator.pause();
		}
	}

	public final void resumeScroll() {
		if (scrollAnimator != null) {
			scrollAnimator.start();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (scrollAnimator != null) {
			canvas.save();
			// A growing offsetX moves the text left; save and restore keep the translation out of
			// later drawing.
			canvas.translate(-scrollAnimator.offsetX, 0);
			super.onDraw(canvas);
			canvas.restore();
		} else {
			super.onDraw(canvas);
		}
	}
}
