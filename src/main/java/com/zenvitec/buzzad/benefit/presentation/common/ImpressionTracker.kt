/*
 * Checks the view once at construction and then before every draw. The first check that passes
 * calls the listener and then destroy(), which clears the listener and removes the pre-draw hook,
 * so any later check returns at once.
 */
package com.zenvitec.buzzad.benefit.presentation.common

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/** Tells once that a view has been shown: when at least the given share of it is on screen. */
class ImpressionTracker(
    private val view: View,
    private val minVisibleRatio: Float,
    private var listener: OnImpressListener?,
) {
    interface OnImpressListener {
        fun onImpress(view: View?)
    }

    private val preDrawListener = ViewTreeObserver.OnPreDrawListener {
        check()
        // Returning true lets the pending draw go on.
        true
    }

    init {
        view.viewTreeObserver.addOnPreDrawListener(preDrawListener)
        check()
    }

    private fun check() {
        val shown = Rect()
        val area = view.width * view.height
        if (listener == null || area <= 0 || !view.isShown || !view.getGlobalVisibleRect(shown)) return
        // For example, a 100×200 view with ratio 0.5 needs a visible rect of at least 10,000
        // pixels.
        if (shown.width() * shown.height() >= area * minVisibleRatio) {
            listener?.onImpress(view)
            destroy()
        }
    }

    fun destroy() {
        listener = null
        view.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
    }
}
