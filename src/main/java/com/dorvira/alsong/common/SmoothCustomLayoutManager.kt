/*
 * Linear layout manager whose smooth scroll to an adapter position runs at a fixed 50 milliseconds
 * per inch of screen. The scroller is built with the mutable context field, so whatever context is
 * set there before a scroll is the one it uses. The scroller asks this manager which direction
 * leads to the target.
 */
package com.dorvira.alsong.common

import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class SmoothCustomLayoutManager protected constructor() : LinearLayoutManager(null) {
    var context: Context? = null
    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State,
        position: Int
    ) {
        val smoothScroller = object : LinearSmoothScroller(context) {
            // At 160 dpi this gives 50 / 160 = 0.3125 ms per pixel, so scrolling 1000 pixels takes
            // about 312 ms.
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // milliseconds per inch 값을 장치의 DPI로 나누어주면서 픽셀당 밀리초 단위의 값이 구해짐
                return 50f / displayMetrics.densityDpi
            }

            override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                return this@SmoothCustomLayoutManager.computeScrollVectorForPosition(targetPosition)
            }
        }
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    companion object
}
