/*
 * Routes a view's touches to several TouchDelegates through the single delegate slot a view
 * offers. The delegate that accepts ACTION_DOWN becomes active and receives the MOVE, UP or CANCEL
 * events that follow; UP and CANCEL then clear it. The empty Rect given to the base class is never
 * checked, because onTouchEvent is overridden without calling super.
 */
package unnamed

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View

class TouchDelegateGroup(uselessHackyView: View) : TouchDelegate(emptyRect, uselessHackyView) {

    /**
     * Delegates are tested in the order in which they were added to this touch delegate group.
     */
    private val delegates = ArrayList<TouchDelegate>()
    /**
     * Set only when a delegate accepts ACTION_DOWN; cleared by UP, CANCEL and clearDelegates.
     */
    private var activeDelegate: TouchDelegate? = null

    /**
     * Starts false, so every event is refused until a caller enables the group.
     */
    var enabled: Boolean = false

    fun addDelegate(touchDelegate: TouchDelegate) {
        delegates.add(touchDelegate)
    }

    fun clearDelegates() {
        delegates.clear()
        activeDelegate = null
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!enabled) {
            return false
        }
        // Pointer-down and pointer-up actions of multi-touch gestures fall to the else branch and
        // return false.
        var delegateToUse: TouchDelegate? = when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The first delegate that accepts the down event keeps the rest of the gesture
                val accepted = delegates.firstOrNull { delegate ->
                    delegate.onTouchEvent(event).also {
                        if (it) {
                            activeDelegate = delegate
                        }
                    }
                }
                // A down event that no delegate accepts falls through and returns false.
                if (accepted != null) {
                    return true
                }
                null
            }
            MotionEvent.ACTION_UP -> {
                // also yields the old delegate before clearing it, so the ending UP still reaches
                // that delegate.
                activeDelegate.also { activeDelegate = null }
            }
            MotionEvent.ACTION_CANCEL -> {
                activeDelegate.also { activeDelegate = null }
            }
            MotionEvent.ACTION_MOVE -> activeDelegate
            else -> null
        }
        if (delegateToUse != null) {
            return delegateToUse.onTouchEvent(event)
        }
        return false
    }

    companion object {
        @JvmStatic private val emptyRect = Rect()
    }
}
