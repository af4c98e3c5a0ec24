/*
 * Uses reflection to replace ViewPager's private scroller with a FixedDurationScroller that keeps
 * the pager's own static interpolator, so setScrollDurationFactor can pass a factor to the
 * scroller used for page changes.
 */
package com.dorvira.alsong.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

public class ViewPagerCustomDuration extends ViewPager {
    private FixedDurationScroller scroller = null;

    public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
        super(context, attrs);

        // If either private field can't be found or set, the exception is swallowed and the pager
        // keeps its stock scroller.
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);

            scroller = new FixedDurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            // ignore exception
        }
    }

    public void setScrollDurationFactor(double scrollFactor) {
        scroller.scrollFactor = scrollFactor;
    }
}
