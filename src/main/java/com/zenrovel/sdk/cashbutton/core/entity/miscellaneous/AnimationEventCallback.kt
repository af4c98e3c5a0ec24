package com.zenrovel.sdk.cashbutton.core.entity.miscellaneous

import android.view.animation.Animation

/** an animation's listener where only the end is needed */
interface AnimationEventCallback : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationRepeat(animation: Animation) {}
}
