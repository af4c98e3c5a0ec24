/*
 * Puts one touch listener on the button that tells a tap from a drag by the system touch slop.
 * While dragging, the button follows the finger inside the parent's bounds. On release it is
 * either put away over the drop zone or reported where it stopped. initialize must run first,
 * since it installs the listener, and setStartPosition gives the spot a put-away button returns
 * to.
 */
package com.zenrovel.sdk.cashbutton.core.common

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup

/**
 * Moves the floating cash button: a tap runs the button's action (inAnimCallback), a drag shows
 * the drop zone; dropped on the zone the button is put away (outAnimCallback), dropped elsewhere
 * it stays inside the parent where it was let go (moveAnimationEndCallback with its position).
 * While dragging, cancelCallback tells whether the button is over the zone.
 */
internal class CashButtonFloaterDragHelper(
    private val activity: Activity,
    private val button: View,
    private val parent: ViewGroup,
    private val dropZoneView: View,
    private val inAnimCallback: () -> Unit,
    private val visibleDropZoneCallback: () -> Unit,
    private val cancelCallback: (isCloseCashButton: Boolean) -> Unit,
    private val outAnimCallback: () -> Unit,
    private val moveAnimationEndCallback: (x: Float, y: Float) -> Unit,
    private val cancelEndAnimationCallback: () -> Unit,
) {
    /**
     * When false, a move never turns into a drag, so every gesture ends as a tap.
     */
    private var enableDrag = true
    private var startX = 0f
    private var startY = 0f
    /**
     * The distance in pixels a finger must travel before a touch counts as a drag; smaller moves
     * still end as a tap.
     */
    private val touchSlop = ViewConfiguration.get(activity).scaledTouchSlop

    /** sizes the button, wires its touches; callback gets the parent's size once it is laid out */
    @SuppressLint("ClickableViewAccessibility")
    fun initialize(width: Int, height: Int, enableDrag: Boolean, callback: (parentWidth: Int, parentHeight: Int) -> Unit) {
        this.enableDrag = enableDrag
        button.layoutParams = button.layoutParams.apply {
            this.width = width
            this.height = height
        }
        button.setOnTouchListener(DragTouchListener())
        // Posting waits for the parent's layout pass, so the callback gets its real size rather
        // than zeros.
        parent.post { callback(parent.width, parent.height) }
    }

    fun setStartPosition(x: Float, y: Float) {
        startX = x
        startY = y
    }

    fun setButtonAlpha(alpha: Float) {
        button.alpha = alpha
    }

    fun isShow(): Boolean = button.visibility == View.VISIBLE

    fun show(alpha: Float, callback: () -> Unit) {
        button.alpha = 0f
        button.visibility = View.VISIBLE
        button.animate().alpha(alpha).setDuration(200L).withEndAction { callback() }.start()
    }

    fun hide(callback: () -> Unit) {
        // Cancelling a running fade keeps a pending show callback from firing after the button is
        // hidden.
        button.animate().cancel()
        button.visibility = View.INVISIBLE
        callback()
    }

    private fun isOverDropZone(): Boolean {
        if (dropZoneView.visibility != View.VISIBLE) return false
        val zone = Rect().also { dropZoneView.getGlobalVisibleRect(it) }
        val self = Rect().also { button.getGlobalVisibleRect(it) }
        // Both rects are in screen coordinates, so any overlap at all counts as over the zone.
        return Rect.intersects(zone, self)
    }

    private inner class DragTouchListener : View.OnTouchListener {
        private var downRawX = 0f
        private var downRawY = 0f
        private var downX = 0f
        private var downY = 0f
        private var dragging = false
        private var overZone = false

        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downRawX = event.rawX
                    downRawY = event.rawY
                    downX = view.x
                    downY = view.y
                    dragging = false
                    overZone = false
                }

                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - downRawX
                    val dy = event.rawY - downRawY
                    if (!dragging && enableDrag && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                        dragging = true
                        visibleDropZoneCallback()
                    }
                    if (dragging) {
                        // Example: with a parent 1080 wide and a button 160 wide, x stays in
                        // 0..920, so from downX 900 a dx of 100 gives 1000, which is clamped to
                        // 920. The upper bound is floored at 0 because coerceIn throws when it is
                        // below the lower one.
                        view.x = (downX + dx).coerceIn(0f, (parent.width - view.width).toFloat().coerceAtLeast(0f))
                        view.y = (downY + dy).coerceIn(0f, (parent.height - view.height).toFloat().coerceAtLeast(0f))
                        val over = isOverDropZone()
                        // cancelCallback fires only when the button crosses the zone's edge, not
                        // on every move.
                        if (over != overZone) {
                            overZone = over
                            cancelCallback(over)
                        }
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (!dragging) {
                        // A cancelled touch that never dragged runs nothing; only a real lift
                        // counts as a tap.
                        if (event.actionMasked == MotionEvent.ACTION_UP) inAnimCallback()
                    } else if (overZone) {
                        // put away: back to where it started, hidden until shown again
                        view.x = startX
                        view.y = startY
                        view.visibility = View.INVISIBLE
                        outAnimCallback()
                    } else {
                        moveAnimationEndCallback(view.x, view.y)
                        cancelEndAnimationCallback()
                    }
                    dragging = false
                }
            }
            // Consuming every event, ACTION_DOWN included, keeps the following moves and the lift
            // coming to this listener.
            return true
        }
    }
}
