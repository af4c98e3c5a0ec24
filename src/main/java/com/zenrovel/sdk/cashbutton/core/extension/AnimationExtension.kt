/*
 * Groups view animations as extensions inside an object, so callers bring its members into scope
 * to use them. The fades and the scale run as view Animations, with the optional callback as their
 * listener, while the height change drives the view's layout params through a ValueAnimator.
 */
package com.zenrovel.sdk.cashbutton.core.extension

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import com.zenrovel.sdk.cashbutton.core.entity.miscellaneous.AnimationEventCallback

/** the SDK's small view animations: fade in/out, a pop-in scale, a height change */
object AnimationExtension {

    fun View.fadeIn(duration: Long = 300L, callback: AnimationEventCallback? = null) {
        // The view is made VISIBLE before the fade starts, so even a GONE view shows; fadeOut
        // changes no visibility, and without fillAfter the view draws at full alpha again once its
        // animation ends, so hiding it is left to the callback.
        visibility = View.VISIBLE
        startAnimation(AlphaAnimation(0f, 1f).also {
            it.duration = duration
            it.setAnimationListener(callback)
        })
    }

    fun View.fadeOut(duration: Long = 300L, callback: AnimationEventCallback? = null) {
        startAnimation(AlphaAnimation(1f, 0f).also {
            it.duration = duration
            it.setAnimationListener(callback)
        })
    }

    /** grows the view from its centre to full size */
    fun View.scaleIn(interpolator: Interpolator = LinearInterpolator(), duration: Long = 300L, callback: AnimationEventCallback? = null) {
        startAnimation(ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).also {
            it.interpolator = interpolator
            it.duration = duration
            it.setAnimationListener(callback)
        })
    }

    /** animates the target's height from its current height to the given one (px) */
    fun animationHeight(target: View, height: Int, duration: Long = 200L) {
        // Starts from measuredHeight, so a view that has not been measured grows from 0; each
        // frame sets the layoutParams again, which lays the view out again at that height, e.g.
        // 100 to 300 px over 200 ms.
        ValueAnimator.ofInt(target.measuredHeight, height).apply {
            this.duration = duration
            addUpdateListener {
                target.layoutParams = target.layoutParams.apply { this.height = it.animatedValue as Int }
            }
            start()
        }
    }
}
