/*
 * A ViewPager that acts as a nested scrolling child by delegating every NestedScrollingChild call
 * to a NestedScrollingChildHelper bound to itself. It refuses all touch input: both touch handlers
 * return false, so the pager never intercepts or consumes events. Users therefore cannot swipe
 * between pages, and page changes must come from code. Touches pass to the pages' children or stay
 * unconsumed for the parent.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.tab

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import androidx.viewpager.widget.ViewPager

class FeedViewPager : ViewPager, NestedScrollingChild {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * The helper holds the nested scrolling parent and the enabled flag. Every nested scroll call
     * below reads or changes that state only through it.
     */
    private val nestedScrollHelper = NestedScrollingChildHelper(this)

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return nestedScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return nestedScrollHelper.dispatchNestedPreFling(velocityX, velocityY)
    }

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean {
        return nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)
    }

    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?): Boolean {
        return nestedScrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)
    }

    /**
     * True only while a parent has accepted a nested scroll started through startNestedScroll and
     * not yet stopped.
     */
    override fun hasNestedScrollingParent(): Boolean {
        return nestedScrollHelper.hasNestedScrollingParent()
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return nestedScrollHelper.isNestedScrollingEnabled
    }

    // Nested scrolling is always kept enabled, whatever is requested
    override fun setNestedScrollingEnabled(enabled: Boolean) {
        // Until this setter is called, the helper reports scrolling as disabled and its dispatch
        // methods do nothing.
        nestedScrollHelper.isNestedScrollingEnabled = true
    }

    override fun startNestedScroll(axes: Int): Boolean {
        return nestedScrollHelper.startNestedScroll(axes)
    }

    override fun stopNestedScroll() {
        nestedScrollHelper.stopNestedScroll()
    }

    /**
     * Returning false lets children get every touch, so the pager never takes over a drag.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }

    /**
     * Returning false leaves touches unconsumed, so ViewPager's own swipe handling never runs.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }
}
