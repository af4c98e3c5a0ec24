/*
 * A ScrollView whose scroll requests store a target offset and a manual flag, then post a
 * ScrollRunnable built on this view to perform the scroll.
 */
package com.dorvira.alsong.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class AlsongScrollView extends ScrollView {

	int scrollOffset = 0;
	boolean autoScroll = false;
	long syncTime = 0;
	boolean isSynced = false;

	public AlsongScrollView(Context context) {
		super(context);
	}

	public AlsongScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private Runnable scrollRunnable = new ScrollRunnable(AlsongScrollView.this);

	public final void resetScroll() {
		scrollOffset = 0;
		this.scrollTo(0, 0);
	}
	
	public final void scrollToView(final View child, final boolean scrollManualEvent) {
		// Requests that are not manual are dropped while isSynced is false; manual requests always
		// go through.
		if (isSynced == false && scrollManualEvent == false)
			return;

		autoScroll = scrollManualEvent;

		if (autoScroll) {
			if (syncTime > 0) {
				syncTime = 0;
			}
		}

		try {
			if (child == null) {
				scrollOffset = 0;
				super.post(scrollRunnable);
			} else {
				// A bottom of 0 posts nothing and leaves scrollOffset as it was.
				if (child.getBottom() != 0) {
					// The offset places the child's bottom edge at the view's vertical middle; for
					// example, a bottom of 900 in a 600-pixel view gives 600.
					scrollOffset = child.getBottom() - (getHeight() / 2);
					super.post(scrollRunnable);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void updateSyncState(final boolean isSynced) {
		if (isSynced) {
			syncTime = 0;
			scrollOffset = 0;
		} else {
			syncTime = -1;
		}
	}
	
	public final void scrollToCurrent() {
		scrollOffset = 0;
		autoScroll = true;
		super.post(scrollRunnable);
	}

	public void setIsSynced(boolean isSynced) {
		this.isSynced = isSynced;
	}
}
