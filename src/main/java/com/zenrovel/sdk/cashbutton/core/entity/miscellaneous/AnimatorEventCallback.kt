package com.zenrovel.sdk.cashbutton.core.entity.miscellaneous

import android.animation.Animator

/** an animator listener whose callers override only what they need */
open class AnimatorEventCallback : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
