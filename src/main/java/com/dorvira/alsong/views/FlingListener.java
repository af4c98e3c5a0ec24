package com.dorvira.alsong.views;

/**
 * Told of a horizontal fling over AlsongLyricContainer, with its speed in px per ms (negative to
 * the left).
 */
public interface FlingListener {
	void onHorizontalFling(float velocity);
}
