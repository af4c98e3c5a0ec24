package com.zenrovel.sdk.cashbutton.ui.boxAnimator

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.zenrovel.sdk.cashbutton.core.entity.base.BoxViewType
import com.zenrovel.sdk.cashbutton.core.entity.miscellaneous.AnimatorEventCallback

/**
 * The box of a box screen: its image, the wave that fills it one step a tap (2000 of 10000,
 * so the fifth tap after a full box fills it again), its press effect and its texts.
 */
internal class BoxAnimator(
    private val activity: Activity,
    private val boxViewType: BoxViewType,
    private val boxView: ImageView,
    private val welcomeMessageView: ImageView? = null,
) {
    private var animator: AnimatorSet? = null

    var boxWaveLevel: Int = 0
        @JvmName("currentBoxWaveLevel") get
        @JvmName("updateBoxWaveLevel") set(value) {
            field = value
            boxView.setImageLevel(value)
        }

    fun getBoxWaveLevel(): Int = boxWaveLevel

    fun setBoxWaveLevel(level: Int) {
        boxWaveLevel = level
    }

    fun setBoxAnimationDrawable(@DrawableRes drawableID: Int) {
        boxView.setImageResource(drawableID)
        boxView.setImageLevel(boxWaveLevel)
    }

    fun waveUp() {
        boxWaveLevel = if (boxWaveLevel >= 10000) 2000 else boxWaveLevel + 2000
    }

    fun animationBoxTouchDown() {
        boxView.animate().scaleX(0.9f).scaleY(0.9f).setDuration(80).start()
    }

    fun animationBoxTouchUp() {
        boxView.animate().scaleX(1f).scaleY(1f).setDuration(80).start()
    }

    /** the text fades in anew; [statrColorIdx] is the length of the reward part it starts with */
    fun textChangeAnimation(textView: TextView, text: CharSequence, statrColorIdx: Int = 0) {
        textView.text = text
        textView.alpha = 0f
        textView.animate().alpha(1f).setDuration(300).start()
    }

    /** the box pops up once its ads are ready; [callback] hears the end */
    fun loadingCompletedAnimation(callback: AnimatorEventCallback) {
        animator = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(boxView, "scaleX", 0.8f, 1f),
                ObjectAnimator.ofFloat(boxView, "scaleY", 0.8f, 1f),
            )
            duration = 300
            addListener(callback)
            start()
        }
    }

    fun clear() {
        animator?.removeAllListeners()
        animator?.cancel()
        animator = null
        boxView.animate().cancel()
        welcomeMessageView?.animate()?.cancel()
    }
}
