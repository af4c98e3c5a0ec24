/*
 * Detects horizontal flings across its children and reports their speed. onInterceptTouchEvent
 * records where and when a gesture went down and takes over the gesture once a move is mostly
 * horizontal. onTouchEvent then measures the speed on release and calls the registered
 * FlingListener.
 */
package com.dorvira.alsong.lyric

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import kotlin.math.abs

class LyricContainer @JvmOverloads constructor(context: Context,
                                               attrs: AttributeSet? = null,
                                               defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    private var flingListener: FlingListener? = null
    private var downX: Float = 0.toFloat()
    private var downY: Float = 0.toFloat()
    private var downTime: Long = 0
    private val touchSlop: Float
    private val minFlingVelocity: Float

    interface FlingListener {
        fun onHorizontalFling(view: LyricContainer, speed: Float)
    }

    init {

        // touchSlop is in pixels; minFlingVelocity is in pixels per millisecond.
        touchSlop = 5f
        minFlingVelocity = 1f
    }

    fun setOnHorizontalFlingListener(l: FlingListener?) {
        flingListener = l
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val action = ev.action
        val x = ev.x
        val y = ev.y

        // Deltas are measured from the last ACTION_DOWN position; on a down event they are
        // computed but not used.
        val dx = x - downX
        val dy = y - downY

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                downX = x
                downY = y
                downTime = System.currentTimeMillis()
            }

            MotionEvent.ACTION_MOVE -> {
                val xDiff = abs(dx)
                val yDiff = abs(dy)
                // Intercepts only when horizontal travel exceeds 5 px and also exceeds vertical
                // travel, e.g. dx 20 and dy 8; returning true routes later events to onTouchEvent.
                if (xDiff > touchSlop && xDiff > yDiff) {
                    return true
                }
            }

            else -> {
            }
        }
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                val upTime = System.currentTimeMillis()
                val elapsedTime = upTime - downTime
                // With zero elapsed time the check is skipped, so no infinite speed is reported.
                if (elapsedTime > 0) {
                    val upX = event.x
                    // Speed is in px/ms and signed by direction: 300 px to the right in 200 ms
                    // gives 1.5, which is above 1, so the listener gets 1.5; leftward swipes give
                    // negative values.
                    val currentVelocity = (upX - downX) / elapsedTime
                    if (Math.abs(currentVelocity) > minFlingVelocity) {
                        flingListener?.onHorizontalFling(this, currentVelocity)
                    }
                }

            }
            else -> {
            }
        }
        return super.onTouchEvent(event)
    }

}
