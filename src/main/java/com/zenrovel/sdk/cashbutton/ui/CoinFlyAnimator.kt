/*
 * Plays a two-phase coin animation. In the first phase a flying coin view and a text view rise,
 * grow, spin and fade in together. A second set then brings them down and shrinks and fades the
 * text, after which the flying coin is hidden and an optional base coin is shown again.
 * requestFlyCoin starts this on the UI thread and, separately, a countdown that keeps
 * intervalIsOver false while ticking, then sets it to true and calls the caller's callback. The
 * sixteen ObjectAnimators are built once and reused across requests, so their listeners are
 * cleared before being added again.
 */
package com.zenrovel.sdk.cashbutton.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.os.CountDownTimer
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.view.isVisible
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.entity.miscellaneous.AnimatorEventCallback
import com.zenrovel.sdk.cashbutton.core.extension.toPX
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer

/**
 * baseCoinView is optional; every access goes through ?. so a null base coin just skips the
 * visibility swap.
 */
internal class CoinFlyAnimator(
    private val activity: Activity,
    private val coinText: View,
    private val flyCoinView: View,
    private val baseCoinView: View? = null,
) {

    companion object {
        const val NAME: String = "CoinFlyAnimator"
    }

    // coin fly animation scale
    private val scaleValue = 1.0F
    /**
     * The coin grows from 1.0 to 1.2 while rising and returns to 1.0 while falling; the text
     * scales between 0.7 and 1.0.
     */
    private val maxScaleValue = 1.2F
    private val minScaleValue = 0.7F

    // coin fly animation position
    private val yTopValue = 45.toPX * -1
    /**
     * A negative translationY moves a view up: the coin rises 45 and settles 15 above its start,
     * and the text rises 25 and settles at 15, each in units returned by toPX.
     */
    private val yBottomValue = 15.toPX * -1
    private val yTextTopValue = 25.toPX * -1
    private val yTextBottomValue = 15.toPX * -1
    /**
     * Base length: the rising set runs 350 + 20 = 370 ms and the falling set runs 350 × 0.8 = 280
     * ms.
     */
    private val animDuration = 350L

    // coin icon
    private val animatorCoinUpMove = ObjectAnimator.ofFloat(flyCoinView, "translationY", 0f, yTopValue)
    /**
     * Each down animator starts from its up animator's end value, so the second phase continues
     * without a jump.
     */
    private val animatorCoinDownMove = ObjectAnimator.ofFloat(flyCoinView, "translationY", yTopValue, yBottomValue)
    private val animatorCoinUpScaleX = ObjectAnimator.ofFloat(flyCoinView, "scaleX", scaleValue, maxScaleValue)
    private val animatorCoinDownScaleX = ObjectAnimator.ofFloat(flyCoinView, "scaleX", maxScaleValue, scaleValue)
    private val animatorCoinUpScaleY = ObjectAnimator.ofFloat(flyCoinView, "scaleY", scaleValue, maxScaleValue)
    private val animatorCoinDownScaleY = ObjectAnimator.ofFloat(flyCoinView, "scaleY", maxScaleValue, scaleValue)
    /**
     * Spins the coin 800 degrees about the X axis going up and unwinds it coming down.
     */
    private val animatorCoinUpRotationX = ObjectAnimator.ofFloat(flyCoinView, "rotationX", 0f, 800f)
    private val animatorCoinDownRotationX = ObjectAnimator.ofFloat(flyCoinView, "rotationX", 800f, 0f)

    // coin text
    private val animatorCoinFlyTextTo = ObjectAnimator.ofFloat(coinText, "alpha", 1f, 0f)
    /**
     * The text fades in during the rise (From) and out during the fall (To).
     */
    private val animatorCoinFlyTextFrom = ObjectAnimator.ofFloat(coinText, "alpha", 0f, 1f)
    private val animatorCoinFlyTextUp = ObjectAnimator.ofFloat(coinText, "translationY", 0f, yTextTopValue)
    private val animatorCoinFlyTextDown = ObjectAnimator.ofFloat(coinText, "translationY", yTextTopValue, yTextBottomValue)
    private val animatorCoinFlyTextUpScaleX = ObjectAnimator.ofFloat(coinText, "scaleX", minScaleValue, scaleValue)
    private val animatorCoinFlyTextDownScaleX = ObjectAnimator.ofFloat(coinText, "scaleX", scaleValue, minScaleValue)
    private val animatorCoinFlyTextUpScaleY = ObjectAnimator.ofFloat(coinText, "scaleY", minScaleValue, scaleValue)
    private val animatorCoinFlyTextDownScaleY = ObjectAnimator.ofFloat(coinText, "scaleY", scaleValue, minScaleValue)

    // animationSet
    private var startAnimationSet: AnimatorSet? = null
    /**
     * These hold the latest sets so cancel can reach them; startAnimationSet is assigned only
     * after its apply block, including start(), has run.
     */
    private var endAnimationSet: AnimatorSet? = null

    private fun animateFlyCoin(callback: () -> Unit) {
        try {
            // runOnUiThread is used because the views are changed here; the cancel first stops any
            // earlier request and resets positions.
            activity.runOnUiThread {
                cancel()
                this.baseCoinView?.toVisible(false)
                // Clears any leftover offset so the up move starts from 0.
                this.flyCoinView.translationY = 0.0f
                this.flyCoinView.toVisible(true)
                // post defers building and starting the set to a later message on the view's
                // queue, after the visibility changes above.
                this.flyCoinView.post {
                    this.startAnimationSet = AnimatorSet().apply {
                        // Setting duration on the set overrides each child's own duration.
                        duration = this@CoinFlyAnimator.animDuration + 20
                        interpolator = DecelerateInterpolator()
                        playTogether(
                            this@CoinFlyAnimator.animatorCoinUpMove,
                            this@CoinFlyAnimator.animatorCoinUpScaleX,
                            this@CoinFlyAnimator.animatorCoinUpScaleY,
                            this@CoinFlyAnimator.animatorCoinUpRotationX,
                            this@CoinFlyAnimator.animatorCoinFlyTextUp,
                            this@CoinFlyAnimator.animatorCoinFlyTextFrom,
                            this@CoinFlyAnimator.animatorCoinFlyTextUpScaleX,
                            this@CoinFlyAnimator.animatorCoinFlyTextUpScaleY
                        )
                        addListener(object : AnimatorEventCallback() {
                            override fun onAnimationStart(animation: Animator) {
                                super.onAnimationStart(animation)
                                // startAnimationSet still names the previous request's set here,
                                // so this stops leftovers; its resetCoinPosition hides
                                // flyCoinView, which the update listener below shows again.
                                this@CoinFlyAnimator.cancel()
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                // Chains the falling phase once the rise ends.
                                startEndAnimationSet()
                            }
                        })
                        // The same animator is reused on every request, so old update listeners
                        // are removed first to keep them from stacking.
                        this@CoinFlyAnimator.animatorCoinUpMove.removeAllUpdateListeners()
                        this@CoinFlyAnimator.animatorCoinUpMove.addUpdateListener {
                            // On each frame this keeps the flying coin shown and the base coin
                            // hidden, undoing the swap that resetCoinPosition made during cancel.
                            if (!this@CoinFlyAnimator.flyCoinView.isVisible) {
                                this@CoinFlyAnimator.flyCoinView.toVisible(true)
                            }
                            this@CoinFlyAnimator.baseCoinView?.run {
                                if (this.isVisible) {
                                    this.toVisible(false)
                                }
                            }
                        }
                        start()
                    }
                }
            }
        } catch (e: Exception) {
        }

        // blocks further requests until the refresh interval has elapsed
        try {
            // The timer runs for animationInterval independently of the animation and ticks every
            // 10 ms, and the callback fires at its end rather than when the coin lands. An
            // exception thrown while scheduling the animation above is dropped and does not
            // prevent this timer.
            object : CountDownTimer(AppConstants.Setting.App.buttonRefresh.animationInterval, 10L) {
                override fun onTick(millisUntilFinished: Long) {
                    this@CoinFlyAnimator.intervalIsOver = false
                    LogTracer.i { "$NAME -> coin Animation interval onFinish() ${this@CoinFlyAnimator.intervalIsOver}" }
                }

                override fun onFinish() {
                    callback()
                    this@CoinFlyAnimator.intervalIsOver = true
                    LogTracer.i { "$NAME -> coin Animation interval onFinish() ${this@CoinFlyAnimator.intervalIsOver}" }
                }
            }.start()
        } catch (e: Exception) {
            // If the timer cannot be created or started, the same delay is posted on flyCoinView
            // instead; on this path intervalIsOver is only written, as true, when the delay
            // completes.
            this.flyCoinView.postDelayed({
                callback()
                this@CoinFlyAnimator.intervalIsOver = true
            }, AppConstants.Setting.App.buttonRefresh.animationInterval)
        }
    }

    /**
     * Cancels the set only if it is running, then always resets positions; a null set does
     * nothing. endAnimationSet is cleared whichever running set is cancelled.
     */
    private fun cancelAnimationSet(animatorSet: AnimatorSet?) = animatorSet?.run {
        if (this.isRunning) {
            this.cancel()
            this@CoinFlyAnimator.endAnimationSet = null
        }
        resetCoinPosition()
    }

    private fun startEndAnimationSet() {
        // Drops listeners from earlier runs, since one is added again at the end of this method.
        this.animatorCoinDownMove.removeAllListeners()
        this.endAnimationSet = AnimatorSet().apply {
            // 350 × 0.8 = 280 ms, applied to every child.
            duration = (animDuration * 0.8).toLong()
            playTogether(
                this@CoinFlyAnimator.animatorCoinDownMove,
                this@CoinFlyAnimator.animatorCoinDownScaleX,
                this@CoinFlyAnimator.animatorCoinDownScaleY,
                this@CoinFlyAnimator.animatorCoinDownRotationX,
                this@CoinFlyAnimator.animatorCoinFlyTextTo,
                this@CoinFlyAnimator.animatorCoinFlyTextDown,
                this@CoinFlyAnimator.animatorCoinFlyTextDownScaleX,
                this@CoinFlyAnimator.animatorCoinFlyTextDownScaleY
            )
            addListener(object : AnimatorEventCallback() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                }

                // Both a normal end and a cancel return the coin to translationY 0 and swap it
                // back for the base coin.
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    this@CoinFlyAnimator.resetCoinPosition()
                }

                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    this@CoinFlyAnimator.resetCoinPosition()
                }
            })

            start()
        }

        // This listener is added after start() and also resets the coin when the down move itself
        // ends.
        this@CoinFlyAnimator.animatorCoinDownMove.addListener(object : AnimatorEventCallback() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                this@CoinFlyAnimator.resetCoinPosition()
            }
        })
    }

    /**
     * Stops both sets; any non-null set also triggers resetCoinPosition, even when it is not
     * running.
     */
    fun cancel() {
        cancelAnimationSet(this.startAnimationSet)
        cancelAnimationSet(this.endAnimationSet)
    }

    /**
     * Probes the sixteen animators directly rather than the sets, so it reports true while any
     * child of either phase runs.
     */
    fun isRunning(): Boolean {
        if (this.animatorCoinUpMove.isRunning) return true
        if (this.animatorCoinDownMove.isRunning) return true
        if (this.animatorCoinUpScaleX.isRunning) return true
        if (this.animatorCoinDownScaleX.isRunning) return true
        if (this.animatorCoinUpScaleY.isRunning) return true
        if (this.animatorCoinDownScaleY.isRunning) return true
        if (this.animatorCoinUpRotationX.isRunning) return true
        if (this.animatorCoinDownRotationX.isRunning) return true
        if (this.animatorCoinFlyTextUp.isRunning) return true
        if (this.animatorCoinFlyTextDown.isRunning) return true
        if (this.animatorCoinFlyTextTo.isRunning) return true
        if (this.animatorCoinFlyTextFrom.isRunning) return true
        if (this.animatorCoinFlyTextUpScaleX.isRunning) return true
        if (this.animatorCoinFlyTextDownScaleX.isRunning) return true
        if (this.animatorCoinFlyTextUpScaleY.isRunning) return true
        if (this.animatorCoinFlyTextDownScaleY.isRunning) return true
        return false
    }

    fun requestFlyCoin(callback: () -> Unit) {
        animateFlyCoin(callback)
    }

    /**
     * Restores the rest state: offset 0, base coin shown if present, flying coin hidden. Scale,
     * rotation and text alpha are left where the last animator put them.
     */
    fun resetCoinPosition() {
        this.flyCoinView.translationY = 0.0f
        this.baseCoinView?.toVisible(true)
        this.flyCoinView.toVisible(false)
    }

    /**
     * Starts true, is false from the first countdown tick until onFinish, then true again.
     */
    var intervalIsOver: Boolean = true

}
