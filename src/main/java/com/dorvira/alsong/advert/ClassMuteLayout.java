/*
 * RelativeLayout that lets a viewer toggle mute through two 20dp image buttons stacked in its
 * top-right corner, and that pads itself so its content area stays at a 16:9 ratio.
 * setMuteListener must be called first: it creates both buttons, starts them hidden and loads
 * their images from URLs. Until then setMuteVisibility does nothing. Clicking the visible button
 * hides it, shows the other, and reports the new state to the listener.
 */
package com.dorvira.alsong.advert;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.dorvira.alsong.utils.UrlImageLoader;

public class ClassMuteLayout extends RelativeLayout  {

	public ImageButton muteOnButton;
	public ImageButton muteOffButton;
	
	public interface MuteListener {
		/**
		 * Receives true when the on button is clicked and false when the off button is clicked.
		 */
		void onMuteChanged(boolean min);
	}

	public MuteListener listener;
	public Context context;

	public ClassMuteLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public ClassMuteLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Rounds the dp value to whole pixels; at density 2.0, 20dp gives 40 px.
	 */
	public final int dpToPx(float dp) {
		Resources r = context.getResources();
		return Math.round(
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics())
		);
	}
	
	public void setMuteListener(MuteListener listener) {
		// ViewGroups skip onDraw by default; clearing this flag lets the 16:9 padding logic in
		// onDraw run.
		setWillNotDraw(false);
		this.listener = listener;
        muteOnButton = new ImageButton(context);
        // Clicking the on button reports false and shows the off button.
        muteOnButton.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		onMuteOff(v);
        	}
        });
        muteOffButton = new ImageButton(context);
        // Clicking the off button reports true and shows the on button.
        muteOffButton.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		onMuteOn(v);
        	}
        });
        ViewGroup.LayoutParams lp = new LayoutParams(dpToPx(20f), dpToPx(20f));
        ((LayoutParams) lp).addRule(ALIGN_PARENT_TOP);
		((LayoutParams) lp).addRule(ALIGN_PARENT_RIGHT);
        ((LayoutParams)lp).setMargins(0, dpToPx(6f), dpToPx(5f), 0);
        // Both buttons share one layout params object, so they overlap in the same corner and only
        // visibility tells them apart.
        addView(muteOnButton, lp);
        addView(muteOffButton, lp);
        // Both start hidden; setMuteVisibility decides which appears first.
        muteOffButton.setVisibility(View.GONE);
        muteOnButton.setVisibility(View.GONE);

        UrlImageLoader imageLoader = new UrlImageLoader();
        imageLoader.displayImage("https://mk.bratanor.tv/file/banner/adimg/dawinbtn/201611/_mute_on.png", muteOnButton);
        imageLoader.displayImage("https://mk.bratanor.tv/file/banner/adimg/dawinbtn/201611/_mute_off.png", muteOffButton);
	}
	
	private void onMuteOn(View v) {
		if (listener != null) {
			listener.onMuteChanged(true);
		}
		if (muteOnButton != null) {
			muteOnButton.setVisibility(View.VISIBLE);
		}
		if (muteOffButton != null) {
			muteOffButton.setVisibility(View.GONE);
		}
	}
	private void onMuteOff(View v) {
		if (listener != null) {
			listener.onMuteChanged(false);
		}
		if (muteOnButton != null) {
			muteOnButton.setVisibility(View.GONE);
		}
		if (muteOffButton != null) {
			muteOffButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Sets each button independently, so both or neither may be shown.
	 */
	public void setMuteVisibility(boolean showOnButton, boolean showOffButton) {
		if (muteOnButton != null) {
			muteOnButton.setVisibility(showOnButton ? View.VISIBLE : View.GONE);
		}
		if (muteOffButton != null) {
			muteOffButton.setVisibility(showOffButton ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * Last size for which padding was computed; onDraw recomputes only when the size differs,
	 * which avoids calling setPadding on every draw.
	 */
	public int lastWidth  = 0;
	public int lastHeight = 0;
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int w = getWidth();
		int h = getHeight();
		
		if (lastWidth != w || lastHeight != h) {
			lastWidth  = w;
			lastHeight = h;

            // fit a 16:9 area inside the view and center it with padding
            int defaultH = (w / 16) * 9;
            int defaultW;
            if (w <= w && defaultH <= h) {
                defaultW = w;
            } else {
                defaultW = (h / 9) * 16;
                defaultH = h;
            }

			// Example: w = 1920, h = 1200 gives defaultH 1080, defaultW 1920, and padding 60 at
			// top and bottom with none at the sides.
			int paddingTop = (h - defaultH) / 2;
			int paddingLeft = (w - defaultW) / 2;
			// Right and bottom padding take the remainder, so an odd gap of 61 gives 30 at top and
			// 31 at bottom.
			setPadding(paddingLeft, paddingTop, w - defaultW - paddingLeft, h - defaultH - paddingTop);
		}
	}

}
