/*
 * Scrolls the lyric view to a target y on a posted runnable, gated by two flags: isSynced allows
 * ordinary requests, and forceScroll overrides the gate. Callers set the target through
 * scrollToView or requestScroll. The runnable re-checks the flags and scrollTime when it runs, so
 * changes made after posting still apply.
 */
package com.dorvira.alsong.lyric

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView

class LyricScrollView(
    context: Context,
    attributeSet: AttributeSet?
) : ScrollView(context, attributeSet) {
    private var isSynced = false
    private var scrollTime: Long = 0
    private var forceScroll = false
    private var scrollTargetY = 0
    private val scrollRunnable = Runnable { runScrollIfNeeded(this) }

    companion object {
        private fun runScrollIfNeeded(theScrollView: LyricScrollView) {
            if (!theScrollView.isSynced && !theScrollView.forceScroll) {
                return
            }
            val currentTime = System.currentTimeMillis()
            // A scrollTime of -1, set by setScrollable(false), blocks unforced scrolls; 0 allows
            // them.
            val canScroll = theScrollView.forceScroll || 0L <= theScrollView.scrollTime && theScrollView.scrollTime <= currentTime
            if (canScroll) {
                theScrollView.scrollTo(0, theScrollView.scrollTargetY)
            }
        }
    }

    fun scrollToView(tempView: View?, forceScroll: Boolean) {
        if (!isSynced && !forceScroll) {
            return
        }

        this.forceScroll = forceScroll
        if (forceScroll && scrollTime > 0) {
            this.scrollTime = 0
        }

        try {
            if (tempView == null) {
                scrollTargetY = 0
                super.post(scrollRunnable)
                return
            }

            val y = tempView.bottom
            if (y == 0) {
                return
            }

            // Puts the view's bottom edge at mid-height: a bottom of 900 in a 600 px tall view
            // gives a target of 600.
            scrollTargetY = y - height / 2
            super.post(scrollRunnable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setIsSynced(isSynced: Boolean) {
        this.isSynced = isSynced
    }

    fun setScrollable(onOff: Boolean) {
        if (!onOff) {
            this.scrollTime = -1
            return
        }

        scrollTime = 0
        scrollTargetY = 0
    }

    fun requestScroll(targetY: Int, forceScroll: Boolean) {
        scrollTargetY = targetY
        this.forceScroll = forceScroll
        super.post(scrollRunnable)
    }
}
