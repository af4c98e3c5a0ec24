/*
 * Turns off swiping by refusing touch events while the flag is false. Neither the pager's own
 * touch handling nor its interception of its children's touches then runs.
 */
package com.zenrovel.sdk.cashbutton.core.widget.viewpager

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** a ViewPager whose pages can be locked against swiping (they then change only from code) */
class SwipeLockableViewPager(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    /**
     * Starts true, so a new pager swipes like a plain ViewPager.
     */
    private var swipePagingEnabled = true

    fun setSwipePagingEnabled(enabled: Boolean) {
        swipePagingEnabled = enabled
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean = swipePagingEnabled && super.onTouchEvent(ev)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = swipePagingEnabled && super.onInterceptTouchEvent(ev)
}
