/*
 * Hosts a floating cash button, its bubble tip and a drop zone in one overlay layout, and hands
 * dragging, showing and hiding to a CashButtonFloaterDragHelper built during construction. Before
 * the button can be placed, initialize must run. It waits for a layout pass, then puts the button
 * at the saved position, the configured start position or a default spot. Showing depends on
 * several shared flags: the recorded bottom sheet state, CashButtonConfig.cashButtonStatus and a
 * user close flag. A one-second CountDownTimer calls show again until the helper reports that the
 * show finished. Bubble tips are one-shot, and their pending state lives in PrefRepository.Tips.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.common.AttendanceMissionHelper
import com.zenrovel.sdk.cashbutton.core.common.CashButtonFloaterDragHelper
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.tooltip.CashButtonOverlayBubbleTips
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.joda.time.DateTime

/**
 * The context must be an Activity, because init reads the lateinit activity property when it
 * builds the drag helper; any other context throws UninitializedPropertyAccessException there.
 */
internal class OverlayCashButtonLayout constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * getDimension returns pixels as a Float, and toInt truncates them; the same value is used as
     * both the width and the height passed to the drag helper.
     */
    private val buttonSize: Int = context.resources.getDimension(R.dimen.avt_cp_dimen_cash_button_size).toInt()

    /**
     * This becomes true only inside the drag helper's initialize callback. Until then, initialize
     * does not short-circuit, and moveAnimationEndCallback does not save positions.
     */
    private var isInitialized: Boolean = false
    private lateinit var activity: Activity

    /**
     * Set on each cash-button tip showing; it is true when a retry expiry time already existed,
     * and then the tip is dismissed automatically after closeInterval.
     */
    private var isOverlayBubbleTipsAutoClose: Boolean = false

    /**
     * While this is true, isShowCondition fails and every show call returns early, unless
     * forceShow clears it first.
     */
    private var isCloseCashButton: Boolean = false

    private lateinit var overlayCashButtonDragHelper: CashButtonFloaterDragHelper

    /**
     * Evaluated once at construction, so later changes to the tip flags do not change which
     * message is used. A value of -1 means no local tip is pending, and showBubbleTips then skips
     * the local branch.
     */
    private val overlayTooltipMessageResID: Int = when {
        PrefRepository.Tips.showCashButtonTips -> R.string.zenrovel_string_balloon_text
        PrefRepository.Tips.showCashButtonOverlayTips && AppConstants.Setting.CashButton.useOverlayButton -> R.string.zenrovel_string_balloon_overlay_tips
        else -> -1
    }

    /**
     * Starts as STATE_HIDDEN, so the button may show before onStateChanged has ever been called.
     */
    private var bottomBehaviorState = BottomSheetBehavior.STATE_HIDDEN
    /**
     * Does nothing if the button is not shown. Otherwise the listener is called only after the
     * hide animation completes, and it receives the button view rather than this layout.
     */
    internal fun actionCashButton() {
        if (!this.isShow()) {
            return
        }
        this.hide {
            this@OverlayCashButtonLayout.findViewById<CashButtonOverlayBubbleTips>(R.id.avt_cp_base_overlay_bubbletips).dismiss()
            onButtonClickListener?.onClick(this@OverlayCashButtonLayout.findViewById(R.id.avt_cp_base_overlay_cashButtonView))
        }
    }

    // -999.0F marks a position that has not been set
    internal val positionX: Float
        get() = when {
            // The saved preference wins whenever hasPositionValue is set, even if its stored value
            // is -999.0F; only when nothing was saved does the configured start position apply.
            // Either way the result is -999.0F or a real coordinate.
            PrefRepository.CashButton.hasPositionValue -> when {
                PrefRepository.CashButton.positionX != -999.0F -> PrefRepository.CashButton.positionX
                else -> -999.0F
            }

            else -> when {
                AppConstants.Setting.CashButton.startPositionX != -999.0F -> AppConstants.Setting.CashButton.startPositionX
                else -> -999.0F
            }
        }

    internal val positionY: Float
        get() = when {
            PrefRepository.CashButton.hasPositionValue -> when {
                PrefRepository.CashButton.positionY != -999.0F -> PrefRepository.CashButton.positionY
                else -> -999.0F
            }

            else -> when {
                AppConstants.Setting.CashButton.startPositionY != -999.0F -> AppConstants.Setting.CashButton.startPositionY
                else -> -999.0F
            }
        }

    private fun isShowCondition(): Boolean {
        LogTracer.i { "$NAME -> isShowCondition -> $bottomBehaviorState status : ${CashButtonConfig.cashButtonStatus} isShow : ${isShow()} isCloseCashButton: ${this.isCloseCashButton()} avt_cp_base_overlay_cashButtonView.isVisible :${findViewById<CashButtonView>(R.id.avt_cp_base_overlay_cashButtonView).isVisible}" }
        // True only when the bottom sheet is hidden, cash button status is on and the user has not
        // closed the button. For example, after onStateChanged(STATE_EXPANDED), every show returns
        // early until a STATE_HIDDEN change arrives.
        return (bottomBehaviorState == BottomSheetBehavior.STATE_HIDDEN
            && CashButtonConfig.cashButtonStatus && !this.isCloseCashButton())
    }

    /**
     * Returns early while inspecting or while an attendance guide popup is pending. The server
     * path does not require the button to be visible, but the local path does.
     */
    private fun showBubbleTips(isServerMessage: Boolean = false) {
        if (CashButtonConfig.inspecting) {
            return
        }
        if (AttendanceMissionHelper.hasGuidePopup) {
            return
        }
        when {
            isServerMessage -> when {
                // Both the flag and a non-empty message are required. The message is read inside
                // post, so the stored value at that moment is what gets shown.
                PrefRepository.Tips.showNotifyTips && PrefRepository.Tips.messageNotifyTips.isNotEmpty() -> {
                    findViewById<CashButtonOverlayBubbleTips>(R.id.avt_cp_base_overlay_bubbletips)
                        .post {
                            val message = PrefRepository.Tips.messageNotifyTips
                            findViewById<CashButtonOverlayBubbleTips>(R.id.avt_cp_base_overlay_bubbletips)
                                .show(
                                    targetView = findViewById<CashButtonView>(R.id.avt_cp_base_overlay_cashButtonView),
                                    message = message,
                                    position = CashButtonOverlayBubbleTips.BubbleTipPosition.AUTO,
                                    delay = 1000L
                                )
                            // Clearing both fields after show makes each server message appear
                            // once; a later call finds the flag false and shows nothing.
                            PrefRepository.Tips.messageNotifyTips = ""
                            PrefRepository.Tips.showNotifyTips = false
                        }
                }
            }

            // The local tip needs a valid resource ID chosen at construction; the branch taken
            // inside post is then decided by the flags as they stand when post runs.
            !isServerMessage && this.overlayTooltipMessageResID != -1 -> when {
                isShow() -> {
                    findViewById<CashButtonView>(R.id.avt_cp_base_overlay_cashButtonView)
                        .post {
                            when {
                                // A pending cash-button tip takes priority over the overlay tip.
                                // If neither flag is still set when post runs, post returns and
                                // nothing is shown or changed.
                                PrefRepository.Tips.showCashButtonTips -> {
                                    PrefRepository.Tips.showCashButtonTips = false
                                    // The first showing has no expiry stored, so it is not
                                    // auto-closed; every later showing finds one and is dismissed
                                    // after closeInterval.
                                    this.isOverlayBubbleTipsAutoClose = when {
                                        PrefRepository.Tips.hasShowCashButtonTipsRetryExpireDateTime -> {
                                            true
                                        }

                                        else -> {
                                            false
                                        }
                                    }
                                    // Each showing sets the expiry to now plus dayInterval days;
                                    // for example, with a dayInterval of 3, a tip shown now
                                    // records a time three days ahead, in epoch milliseconds.
                                    PrefRepository.Tips.showCashButtonTipsRetryExpireDateTime =
                                        DateTime()
                                            .plusDays(AppConstants.Setting.BubbleTip.dayInterval)
                                            .millis
                                    when {
                                        // The delayed dismiss runs on the tip view's handler after
                                        // closeInterval milliseconds, whether or not the user has
                                        // already closed the tip.
                                        this.isOverlayBubbleTipsAutoClose -> findViewById<CashButtonOverlayBubbleTips>(
                                            R.id.avt_cp_base_overlay_bubbletips
                                        ).postDelayed({
                                            findViewById<CashButtonOverlayBubbleTips>(R.id.avt_cp_base_overlay_bubbletips)
                                                .dismiss()
                                        }, AppConstants.Setting.BubbleTip.closeInterval)
                                    }
                                }

                                // The overlay tip only clears its flag, with no expiry or
                                // auto-close, so it is shown at most once.
                                PrefRepository.Tips.showCashButtonOverlayTips -> PrefRepository.Tips.showCashButtonOverlayTips = false

                                else -> return@post
                            }
                            // Full opacity while the tip shows; the tip's dismiss callback set in
                            // init restores the configured alpha.
                            this@OverlayCashButtonLayout.overlayCashButtonDragHelper.setButtonAlpha(
                                1.0f
                            )
                            findViewById<CashButtonOverlayBubbleTips>(R.id.avt_cp_base_overlay_bubbletips)
                                .show(
                                    targetView = findViewById<CashButtonView>(R.id.avt_cp_base_overlay_cashButtonView),
                                    messageResID = this.overlayTooltipMessageResID,
                                    position = CashButtonOverlayBubbleTips.BubbleTipPosition.AUTO,
                                    delay = 1000L
                                )
                        }
                }
            }
        }
    }

    /**
     * Read only by actionCashButton; set through the overridden setOnClickListener.
     */
    private var onButtonClickListener: OnClickListener? = null

    companion object {
        const val NAME: String = "OverlayCashButton#Layout"

        /**
         * The timer's total duration in seconds; with a value of 1 and a one-second interval, it
         * fires onFinish after about one second.
         */
        const val SHOW_LIMIT_COUNT: Int = 1
    }

    /**
     * The listener is kept here and not passed to super, so it does not become this view's own
     * click listener; only actionCashButton invokes it.
     */
    override fun setOnClickListener(onButtonClickListener: OnClickListener?) {
        this.onButtonClickListener = onButtonClickListener
    }

    /**
     * Stays null until initialize's posted block runs, so startTimer, stopTimer, onPause and
     * onResume have no effect before then.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Cancelling first makes start restart the full countdown instead of overlapping a running
     * one.
     */
    private fun startTimer() {
        if (this.countDownTimer != null) {
            this.countDownTimer!!.cancel()
        }
        this.countDownTimer?.start()
    }

    private fun stopTimer() {
        this.countDownTimer?.cancel()
    }

    /**
     * Inflates the children into this layout first, because every findViewById below and the drag
     * helper depend on them.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.avtcb_ly_component_overlay_cash_button, this)
        if (context is Activity) {
            this.activity = context
        }
        // The button stays hidden until initialize switches it to INVISIBLE and the drag helper
        // shows it.
        findViewById<CashButtonView>(R.id.avt_cp_base_overlay_cashButtonView).isVisible = false
        // The tip and the button alpha are kept in step: a shown tip forces full opacity, and a
        // dismissed one returns to the configured alpha.
        findViewById<CashButtonOverlayBubbleTips>(R.id.avt_cp_base_overlay_bubbletips).onDisimissCallback =
            {
                this@OverlayCashButtonLayout.overlayCashButtonDragHelper.setButtonAlpha(
                    AppConstants.Setting.CashButton.alpha
                )
            }
        findViewById<CashButtonOverlayBubbleTips>(R.id.avt_cp_base_overlay_bubbletips).onShowCallback =
            {
                this@OverlayCashButtonLayout.overlayCashButtonDragHelper.setButtonAlpha(1.0f)
            }

        // The helper reports drag phases through these callbacks. A drop in the delete area runs
        // actionCashButton, so the click listener fires after hide. cancelCallback stores its flag
        // as the close flag and switches the drop zone to hide mode when true: hide title,
        // description and delete icon. When false it shows the move title, an empty description
        // and no icon. Several callbacks fade the drop zone over 400 ms and then set it gone.
        overlayCashButtonDragHelper = CashButtonFloaterDragHelper(activity = this.activity,
            button = this.findViewById(R.id.avt_cp_base_overlay_cashButtonView),
            parent = this,
            dropZoneView = this.findViewById(R.id.avt_cp_base_drop_zone_view),
            inAnimCallback = {
                this@OverlayCashButtonLayout.actionCashButton()
                this@OverlayCashButtonLayout.findViewById<FrameLayout>(R.id.avt_cp_base_wrap_drag_zone)
                    .apply {
                        // isVisible is set false only in the end action, so the zone stays on
                        // screen while the fade runs.
                        this.animate()
                            .setDuration(400L)
                            .alpha(0.0f)
                            .withEndAction {
                                this@OverlayCashButtonLayout.findViewById<FrameLayout>(R.id.avt_cp_base_wrap_drag_zone).isVisible =
                                    false
                            }
                            .start()
                    }
            },
            visibleDropZoneCallback = {
                this@OverlayCashButtonLayout.overlayCashButtonDragHelper.setButtonAlpha(
                    1.0f
                )
                this@OverlayCashButtonLayout.findViewById<CashButtonOverlayBubbleTips>(R.id.avt_cp_base_overlay_bubbletips)
                    .dismiss()
                if (this.isShow()) {
                    // The drop zone appears only while the button is shown. It starts fully
                    // transparent so the 400 ms fade-in begins from zero.
                    this@OverlayCashButtonLayout.findViewById<FrameLayout>(R.id.avt_cp_base_wrap_drag_zone)
                        .apply {
                            this.isVisible = true
                            this.alpha = 0.0f
                            this.animate()
                                .setDuration(400L)
                                .alpha(1.0f)
                                .start()
                        }
                }
            },
            cancelCallback = { isCloseCashButton ->
                this@OverlayCashButtonLayout.findViewById<CashButtonOverlayBubbleTips>(R.id.avt_cp_base_overlay_bubbletips)
                    .dismiss()
                this.setCloseCashButton(isCloseCashButton)
                val isFullMode = isCloseCashButton
                this@OverlayCashButtonLayout.findViewById<TextView>(R.id.avt_cp_tv_drop_zone_info).text =
                    context.getString(if (isFullMode) R.string.zenrovel_string_title_hide_the_cash_button else R.string.zenrovel_string_move_the_cash_button)
                this@OverlayCashButtonLayout.findViewById<TextView>(R.id.avt_cp_tv_drop_zone_info_description).text =
                    if (isFullMode) context.getString(R.string.zenrovel_string_description_hide_the_cash_button) else ""
                this@OverlayCashButtonLayout.findViewById<ImageView>(R.id.avt_cp_iv_drop_zone_delete).isVisible =
                    isFullMode
            },
            outAnimCallback = {
                this@OverlayCashButtonLayout.findViewById<FrameLayout>(R.id.avt_cp_base_wrap_drag_zone)
                    .apply {
                        // Same 400 ms fade-out as the other callbacks; visibility is cleared when
                        // the animation ends.
                        this.animate()
                            .setDuration(400L)
                            .alpha(0.0f)
                            .withEndAction {
                                this@OverlayCashButtonLayout.findViewById<FrameLayout>(R.id.avt_cp_base_wrap_drag_zone).isVisible =
                                    false
                            }
                            .start()
                    }
            },
            moveAnimationEndCallback = { x, y ->
                if (this.isInitialized) {
                    // Coordinates reported before initialization completes are not saved. Once
                    // saved, hasPositionValue makes positionX and positionY return these values
                    // from then on.
                    PrefRepository.CashButton.apply {
                        this.positionX = x
                        this.positionY = y
                    }

                    LogTracer.i { "$NAME -> moveAnimationEndCallback {${PrefRepository.CashButton.positionX}, ${PrefRepository.CashButton.positionY} }" }
                }
            },
            cancelEndAnimationCallback = {
                this@OverlayCashButtonLayout.overlayCashButtonDragHelper.setButtonAlpha(
                    AppConstants.Setting.CashButton.alpha
                )
                this@OverlayCashButtonLayout.findViewById<FrameLayout>(R.id.avt_cp_base_wrap_drag_zone)
                    .apply {
                        // Besides fading out the drop zone, this restores the configured alpha
                        // that visibleDropZoneCallback raised to full.
                        this.animate()
                            .setDuration(400L)
                            .alpha(0.0f)
                            .withEndAction {
                                this@OverlayCashButtonLayout.findViewById<FrameLayout>(R.id.avt_cp_base_wrap_drag_zone).isVisible =
                                    false
                            }
                            .start()
                    }
            }
        )
    }

    /**
     * Stops a pending show retry while paused; onResume restarts it from the full duration.
     */
    fun onPause() {
        this.stopTimer()
    }

    /**
     * Restarts the retry timer whenever the timer exists, even if the button is already shown; the
     * timer's onFinish then runs show(false), which goes through the usual checks.
     */
    fun onResume() {
        this.startTimer()
    }

    /**
     * This getter is the one isShowCondition uses, so a cancelCallback value of true blocks
     * showing until a forceShow call.
     */
    fun isCloseCashButton(): Boolean = this.isCloseCashButton

    fun setCloseCashButton(isCloseCashButton: Boolean) {
        this.isCloseCashButton = isCloseCashButton
    }

    /**
     * Any new state is stored before show is attempted, so show proceeds only when the new state
     * is STATE_HIDDEN and the other conditions hold.
     */
    fun onStateChanged(newState: Int) {
        this.bottomBehaviorState = newState
        this.show()
    }

    /**
     * In inspecting mode the visible tip is also dismissed, matching showBubbleTips, which refuses
     * to open tips in that mode.
     */
    fun refresh() {
        this.findViewById<CashButtonView>(R.id.avt_cp_base_overlay_cashButtonView)
            .apply {
                this.requestRefresh()
                this.updateButtonState()
            }
        if (CashButtonConfig.inspecting) {
            this.findViewById<CashButtonOverlayBubbleTips>(R.id.avt_cp_base_overlay_bubbletips)
                .dismiss()
        }
    }

    /**
     * Besides the helper's alpha, this flags the button view as using a custom alpha.
     */
    fun setButtonAlpha(alpha: Float) {
        this.overlayCashButtonDragHelper.setButtonAlpha(alpha)
        this.findViewById<CashButtonView>(R.id.avt_cp_base_overlay_cashButtonView).isUseCustomAlpha = (
            true
        )
    }

    /**
     * Repeat calls after setup only run the callback. Because isInitialized is set inside the
     * helper callback, a second call made before that point runs the setup again.
     */
    fun initialize(needButtonAction: Boolean, callback: () -> Unit = {}) {
        if (this.isInitialized) {
            LogTracer.i { "$NAME -> isInitialized $needButtonAction" }
            callback()
            return
        }

        // Posting defers the setup until the button has been attached and laid out, so the helper
        // can measure the parent.
        this.findViewById<CashButtonView>(R.id.avt_cp_base_overlay_cashButtonView).post {
            // INVISIBLE keeps the button in layout while not drawing it, until the helper shows
            // it.
            findViewById<CashButtonView>(R.id.avt_cp_base_overlay_cashButtonView).visibility = View.INVISIBLE

            // One tick and one finish about a second after start; onFinish retries show without
            // animation, and show's completion callback stops the timer.
            this.countDownTimer = object : CountDownTimer(
                SHOW_LIMIT_COUNT * (1000).toLong(),
                (1000).toLong()
            ) {
                override fun onTick(millisUntilFinished: Long) {
                    LogTracer.i { "$NAME -> onTick! ${millisUntilFinished / 1000}" }
                }

                override fun onFinish() {
                    LogTracer.i { "$NAME -> onFinish!" }
                    this@OverlayCashButtonLayout.show(false)
                }
            }

            // Dragging is enabled only when the overlay button setting is on; the lambda receives
            // the parent's size once the helper knows it.
            this@OverlayCashButtonLayout.overlayCashButtonDragHelper.initialize(
                width = this@OverlayCashButtonLayout.buttonSize,
                height = this@OverlayCashButtonLayout.buttonSize,
                enableDrag = AppConstants.Setting.CashButton.useOverlayButton
            ) { parentWidth, parentHeight ->
                LogTracer.i {
                    "$NAME ->  initialize hasPositionValue : ${PrefRepository.CashButton.hasPositionValue}\n" +
                        " StartPosition : {${AppConstants.Setting.CashButton.startPositionX}, ${AppConstants.Setting.CashButton.startPositionY}} " +
                        "\n CurrentPosition : {${findViewById<CashButtonView>(R.id.avt_cp_base_overlay_cashButtonView).x} ${findViewById<CashButtonView>(R.id.avt_cp_base_overlay_cashButtonView).y}}\n" +
                        " PrefPosition : {${PrefRepository.CashButton.positionX}, ${PrefRepository.CashButton.positionY}}"
                }
                // A -1000-style sentinel of -999.0F falls back to defaults. For example, with a
                // 1080 × 1920 parent and a 200 px bottom margin, x is 864 (80% of 1080) and y is
                // 1720.
                this.findViewById<CashButtonView>(R.id.avt_cp_base_overlay_cashButtonView).apply {
                    this.x = when {
                        this@OverlayCashButtonLayout.positionX != -999.0F -> this@OverlayCashButtonLayout.positionX
                        else -> (parentWidth * 0.8).toFloat()
                    }
                    this.y = when {
                        this@OverlayCashButtonLayout.positionY != -999.0F -> this@OverlayCashButtonLayout.positionY
                        else -> parentHeight.toFloat() - this.resources.getDimensionPixelSize(R.dimen.avt_cp_base_Button_margin_bottom)
                    }
                }

                // The start position must be recorded before isInitialized is set, so the helper
                // knows where the button rests before any move is saved.
                this@OverlayCashButtonLayout.overlayCashButtonDragHelper.setStartPosition(
                    this.findViewById<CashButtonView>(R.id.avt_cp_base_overlay_cashButtonView).x,
                    this.findViewById<CashButtonView>(R.id.avt_cp_base_overlay_cashButtonView).y
                )

                // From here on, initialize short-circuits and moveAnimationEndCallback writes
                // positions to preferences.
                this@OverlayCashButtonLayout.isInitialized = true
                LogTracer.i {
                    "$NAME -> isInitialized $parentWidth $parentHeight ${
                    this@OverlayCashButtonLayout.findViewById<CashButtonView>(
                        R.id.avt_cp_base_overlay_cashButtonView
                    ).x
                    }, ${
                    this@OverlayCashButtonLayout.findViewById<CashButtonView>(
                        R.id.avt_cp_base_overlay_cashButtonView
                    ).y
                    }, ${
                    this.resources.getDimensionPixelSize(
                        R.dimen.avt_cp_base_Button_margin_bottom
                    )
                    }"
                }

                // The callback runs only after placement, so callers may show the button safely
                // here.
                callback()
            }
        }
    }

    /**
     * Delegates to the helper, which was constructed in init, so this is usable even before
     * initialize.
     */
    fun isShow(): Boolean = this.overlayCashButtonDragHelper.isShow()

    /**
     * withAnimation is accepted but the shown body does not read it. forceShow clears the close
     * flag before the condition check, so a user-closed button can be reopened.
     */
    fun show(
        withAnimation: Boolean = true,
        forceShow: Boolean = false,
        callback: () -> Unit = {}
    ) {
        if (forceShow) {
            this.isCloseCashButton = false
        }
        if (!this.isShowCondition()) {
            return
        }

        LogTracer.i {
            "$NAME -> show  try -> ${this@OverlayCashButtonLayout.findViewById<CashButtonView>(
                R.id.avt_cp_base_overlay_cashButtonView
            ).x}, ${
            this@OverlayCashButtonLayout.findViewById<CashButtonView>(
                R.id.avt_cp_base_overlay_cashButtonView
            ).y
            }, ${this@OverlayCashButtonLayout.findViewById<CashButtonView>(R.id.avt_cp_base_overlay_cashButtonView).isVisible}"
        }
        // The retry timer is armed only when the button is not already shown; if the helper's show
        // does not complete, onFinish calls show(false) after about a second.
        if (!isShow()) {
            startTimer()
        }

        // The button is shown at the configured alpha, not fully opaque; the caller's callback
        // runs first, and then the pending retry is cancelled.
        this.overlayCashButtonDragHelper.show(AppConstants.Setting.CashButton.alpha) {
            LogTracer.i {
                "$NAME -> show callback -> ${
                this@OverlayCashButtonLayout.findViewById<CashButtonView>(
                    R.id.avt_cp_base_overlay_cashButtonView
                ).x
                }, ${
                this@OverlayCashButtonLayout.findViewById<CashButtonView>(
                    R.id.avt_cp_base_overlay_cashButtonView
                ).y
                }"
            }
            callback()
            stopTimer()
        }
    }

    /**
     * The tip is dismissed after the caller's callback, so actionCashButton's own dismiss and
     * click happen first.
     */
    fun hide(hideCallback: () -> Unit = {}) {
        this.overlayCashButtonDragHelper.hide {
            hideCallback()
            this@OverlayCashButtonLayout.findViewById<CashButtonOverlayBubbleTips>(R.id.avt_cp_base_overlay_bubbletips)
                .dismiss()
        }
    }

    /**
     * If show returns early because a condition fails, its callback never runs and no local tip
     * appears.
     */
    fun showWithBubbleTips() {
        this.show {
            this.showBubbleTips()
        }
    }

    /**
     * Takes the server-message path, which shows a stored notification tip even when the button is
     * not currently shown.
     */
    fun showServerBubbleTips() {
        this.showBubbleTips(true)
    }
}
