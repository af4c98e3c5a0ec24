package com.dorvira.alsong.views;

/**
 * Scrolls an AlsongScrollView to its current scrollOffset: smoothly for a manual (auto-scroll)
 * request, at once otherwise.
 */
class ScrollRunnable implements Runnable {
	private final AlsongScrollView view;

	ScrollRunnable(AlsongScrollView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (view.autoScroll) {
			view.smoothScrollTo(0, view.scrollOffset);
		} else {
			view.scrollTo(0, view.scrollOffset);
		}
	}
}
