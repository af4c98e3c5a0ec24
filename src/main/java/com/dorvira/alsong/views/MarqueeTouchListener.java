package com.dorvira.alsong.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands a tap on MarqueeViewSingle's text to the click listener stored by its setOnClickListener.
 */
class MarqueeTouchListener implements View.OnTouchListener {
    private final MarqueeViewSingle marquee;

    MarqueeTouchListener(MarqueeViewSingle marquee) {
        this.marquee = marquee;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && marquee.clickListener != null) {
            marquee.clickListener.onClick(marquee.clickTarget);
        }
        return true;
    }
}
