/*
 * Shows a frame-by-frame play animation that may only start once the view is attached to a window.
 * A play request made before attachment is remembered in a flag, and onAttachedToWindow starts the
 * animation then.
 */
package com.dorvira.alsong.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorvira.alsong.R;

public class PlayAnimationView extends ImageView
{
	boolean attached = false;
	boolean isPlayed = false;

	public PlayAnimationView(Context context)
	{
		super(context);
	}
	
	public PlayAnimationView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public PlayAnimationView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	private void startAnimation()
	{
		// The drawable must be installed as the background first, because the next lines cast
		// getBackground() to AnimationDrawable.
		setBackgroundResource(R.drawable.music_play_animation);
		setVisibility(VISIBLE);
		AnimationDrawable frameAnimation = (AnimationDrawable) getBackground();
		frameAnimation.start();
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		attached = true;
		if (isPlayed) {
			startAnimation();
		}
	}	
	
	/**
	 * The animation starts at once only when already attached; otherwise the stored flag defers it
	 * to onAttachedToWindow.
	 */
	public void setmIsPlayed(boolean isPlayed)
	{
		if (isPlayed)
			if (attached)
				startAnimation();
		this.isPlayed = isPlayed;
	}
}
