/*
 * Runs the daily attendance-box screen. Once the attendance data synchronizes, the screen moves
 * from a ready state to a tappable box. Each tap calls waveUp, and the resulting wave level
 * decides whether a popup ad is shown or the reward is claimed over the network. boxStep is the
 * shared state: setAttendanceBoxView renders the views from it, and the touch handler, close
 * controls and failure dialog read it to choose between a plain finish and exiting through
 * BoxViewHelper's ad. BoxViewHelper is built in onCreate and calls back into the activity to park
 * a loaded popup ad and to advance boxStep to boxType. While the popup ad container is visible,
 * box touches and close controls are ignored.
 */
package com.zenrovel.sdk.cashbutton.ui.attendancebox

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.PopupADCoordinator
import com.zenrovel.sdk.cashbutton.core.advertise.queue.ADQueueFactory
import com.zenrovel.sdk.cashbutton.core.common.BoxViewHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.base.BoxStatusType
import com.zenrovel.sdk.cashbutton.core.entity.base.BoxViewType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.attendancebox.ResAttendanceBoxUse
import com.zenrovel.sdk.cashbutton.core.extension.isAlwaysFinishActivitiesEnabled
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.toHtml
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAttendanceBox
import com.zenrovel.sdk.cashbutton.core.widget.adboard.LinearBannerView
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.boxAnimator.BoxAnimator

internal class AttendanceBoxViewActivity : AppBaseActivity() {
    companion object {
        const val NAME: String = "AttendanceBoxViewActivity"
        const val CODE: String = "00000"
        /**
         * Opens this screen with no transition. FLAG_ACTIVITY_CLEAR_TOP closes any activities
         * above an instance already in the task. close is passed to the start extension unchanged.
         */
        fun start(activity: Activity, close: Boolean = false) {
            val intent = Intent(activity, AttendanceBoxViewActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            activity.start(intent, ActivityTransitionType.NONE.value, close)
        }
    }

    /**
     * Built in onCreate before any early return. It is asked for the interstitial, exit ad, reward
     * toast and lifecycle forwarding, and it reports back through the two callbacks passed to it.
     */
    private lateinit var attendanceBoxViewHelper: BoxViewHelper
    /**
     * Value that setBoxViewCallback copies into boxStep; the attendance synchronization in
     * onCreate sets it to BOX.
     */
    private lateinit var boxType: BoxStatusType
    /**
     * Current stage of the screen. setAttendanceBoxView renders from it, and every close path
     * checks it for BOX_OPEN_COMPLETE to pick exitActivityAD over a plain finish.
     */
    private var boxStep: BoxStatusType = BoxStatusType.BOX_NON_INITIALIZED
    /**
     * Gates the popup close icon: showPopupAD clears it and only sets it again after the
     * configured close delay.
     */
    private var isPopupCloseCondition = false
    /**
     * Copied from the latest popup ad success. It selects which position setting places the popup
     * and whether the alternate close-position view is shown.
     */
    private var allowExcludeNetwork = false

    // Animation
    private lateinit var attendanceBoxAnimator: BoxAnimator

    /**
     * Called once the attendance data has synchronized. Shows the ready state (progress and
     * secondary tip) and asks the helper for an interstitial. The switch to the tappable BOX state
     * comes later through setBoxViewCallback.
     */
    private fun initializeBoxView() {
        this.boxStep = BoxStatusType.BOX_READY
        this.setAttendanceBoxView()
        this.attendanceBoxViewHelper.requestInterstitial()
    }

    /**
     * Claims the reward. On failure the attendance data is resynchronized, and dismissing the
     * error dialog leaves the screen by the same rule the close controls use.
     */
    private fun requestAttendanceBoxUse() {
        ApiAttendanceBox.postAttendanceBoxUse(object : IEnvelopeCallback<ResAttendanceBoxUse> {
            override fun onFailure(failure: EnvelopeFailure) {
                AppDataStore.AttendanceBox.synchronization()
                failure.showDialog(this@AttendanceBoxViewActivity) {
                    if (this@AttendanceBoxViewActivity.boxStep == BoxStatusType.BOX_OPEN_COMPLETE) {
                        this@AttendanceBoxViewActivity.attendanceBoxViewHelper.exitActivityAD()
                    } else {
                        this@AttendanceBoxViewActivity.finish()
                    }
                }
            }

            override fun onSuccess(success: ResAttendanceBoxUse) {
                // The daily guide tip is turned off once a reward is claimed. The step is set
                // before rendering so setAttendanceBoxView takes the completed branch with the
                // server's reward text.
                PrefRepository.Tips.showAttendanceBoxDailyGuideTips = false
                this@AttendanceBoxViewActivity.boxStep = BoxStatusType.BOX_OPEN_COMPLETE
                this@AttendanceBoxViewActivity.setAttendanceBoxView(rewardText = success.rewardText)
                // Cash is synchronized only after the attendance box data finishes, inside its
                // completion callback.
                AppDataStore.AttendanceBox.synchronization {
                    AppDataStore.Cash.synchronization { _, _ -> }
                }
            }
        })
    }

    /**
     * Called by BoxViewHelper when a popup ad has loaded. The container stays hidden and the ad is
     * only parked in the content frame until showPopupAD reveals it. addView is posted so it runs
     * on a later main-loop pass than removeAllViews.
     */
    private fun requestPopupADSuccessResult(adView: View, isExcludeNetwork: Boolean) {
        allowExcludeNetwork = isExcludeNetwork
        toVisible(layout = this.findViewById(R.id.avt_cp_abaa_ly_popup_ads_container), status = false)
        findViewById<FrameLayout>(R.id.avt_cp_abaa_ly_popup_ads_content).removeAllViews()
        findViewById<FrameLayout>(R.id.avt_cp_abaa_ly_popup_ads_content).post {
            findViewById<FrameLayout>(R.id.avt_cp_abaa_ly_popup_ads_content).addView(adView)
        }
    }

    /**
     * Renders the views for boxStep. rewardText defaults to empty and matters only in
     * BOX_OPEN_COMPLETE. The second tip line and progress bar show only in BOX_READY, and the
     * close button only when complete. Other states, such as BOX_NON_INITIALIZED, change only
     * those three views.
     */
    private fun setAttendanceBoxView(rewardText: String = "") {
        toVisible(layout = this.findViewById(R.id.avt_cp_abaa_ly_attendance_box_tips_descript2), status = (this.boxStep == BoxStatusType.BOX_READY))
        toVisible(layout = this.findViewById(R.id.avt_cp_abaa_bt_close), status = (this.boxStep == BoxStatusType.BOX_OPEN_COMPLETE))
        toVisible(layout = this.findViewById<ProgressBar?>(R.id.avt_cp_abaa_progress_attendance_box_ready), status = (this.boxStep == BoxStatusType.BOX_READY))
        when (this.boxStep) {
            BoxStatusType.BOX_READY -> {
                this.findViewById<TextView>(R.id.avt_cp_abaa_tv_attendance_box_tips_descript).text = getString(R.string.zenrovel_string_attendance_box_ready_description).toHtml
            }

            // The only branch that wires the box touch and close listeners, so the box can't be
            // tapped before the step reaches BOX.
            BoxStatusType.BOX -> {
                this.attendanceBoxAnimator.textChangeAnimation(
                    textView = this.findViewById(R.id.avt_cp_abaa_tv_attendance_box_tips_title),
                    text = getString(R.string.zenrovel_string_attendance_box_open_title)
                )
                this.findViewById<TextView>(R.id.avt_cp_abaa_tv_attendance_box_tips_descript).text = getString(R.string.zenrovel_string_attendance_box_open_description).toHtml
                this.setBoxEventListener()
            }

            BoxStatusType.BOX_OPEN_COMPLETE -> {
                LogTracer.i(message = {"${NAME} --> setAttendanceBoxView --> BOX_OPEN_COMPLETE--> rewardText: $rewardText" })
                attendanceBoxViewHelper.showToast(rewardText = rewardText)
                this.attendanceBoxAnimator.setBoxAnimationDrawable(R.drawable.avtcb_ic_attendance_box_open)
                // The reward text is formatted into the title, and its length is passed as
                // statrColorIdx; for example, a four-character reward gives 4.
                this.attendanceBoxAnimator.textChangeAnimation(
                    textView = this.findViewById(R.id.avt_cp_abaa_tv_attendance_box_tips_title),
                    text = String.format(getString(R.string.zenrovel_string_attendance_box_open_completed_title), rewardText),
                    statrColorIdx = rewardText.length
                )
                this.findViewById<TextView>(R.id.avt_cp_abaa_tv_attendance_box_tips_descript).text = getString(R.string.zenrovel_string_attendance_box_open_completed_description)
            }

            else -> Unit
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setBoxEventListener() {
        // The empty click listener makes the image clickable. Because the touch listener returns
        // false, the view's own touch handling then keeps the gesture, which is what lets
        // ACTION_UP reach this listener after ACTION_DOWN.
        this.findViewById<ImageView>(R.id.avt_cp_abaa_iv_attendance_box).apply {
            setOnClickListener { }
            setOnTouchListener { _, event ->
                when (this@AttendanceBoxViewActivity.findViewById<LinearLayout>(R.id.avt_cp_abaa_ly_popup_ads_container).visibility) {
                    // While a popup ad is on screen, the touch is passed on and no animation or
                    // wave step runs.
                    View.VISIBLE -> return@setOnTouchListener false
                    else -> Unit
                }
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        LogTracer.i(message = { "${NAME} -> setBoxEventListener -> ACTION_DOWN" })
                        this@AttendanceBoxViewActivity.attendanceBoxAnimator.animationBoxTouchDown()
                    }

                    MotionEvent.ACTION_UP -> {
                        LogTracer.i(message = { "${NAME} -> setBoxEventListener -> ACTION_UP" })
                        this@AttendanceBoxViewActivity.attendanceBoxAnimator.animationBoxTouchUp()
                        // After the reward is claimed, taps only animate. Otherwise waveUp runs
                        // first and the updated boxWaveLevel is matched: exactly 8000 shows the
                        // popup ad, exactly 10000 sends the claim, and any other level does
                        // nothing. onCreate starts the level at 10000.
                        if (this@AttendanceBoxViewActivity.boxStep != BoxStatusType.BOX_OPEN_COMPLETE) {
                            this@AttendanceBoxViewActivity.attendanceBoxAnimator.waveUp()
                            // OPEN AD, Button to perform complete
                            when (this@AttendanceBoxViewActivity.attendanceBoxAnimator.boxWaveLevel) {
                                in 8000..8000 -> this@AttendanceBoxViewActivity.showPopupAD()

                                in 10000..10000 -> this@AttendanceBoxViewActivity.requestAttendanceBoxUse()

                                else -> Unit
                            }
                        }
                    }
                }
                // Returning false leaves the event to the view's default handling instead of
                // consuming it here.
                false
            }
        }

        // The close button is visible only in BOX_OPEN_COMPLETE but still checks the step, and it
        // does nothing while the popup ad is shown.
        this.findViewById<Button>(R.id.avt_cp_abaa_bt_close).apply {
            setOnClickListener {
                if (this@AttendanceBoxViewActivity.findViewById<LinearLayout>(R.id.avt_cp_abaa_ly_popup_ads_container).visibility == View.VISIBLE) {
                    return@setOnClickListener
                }

                if (this@AttendanceBoxViewActivity.boxStep == BoxStatusType.BOX_OPEN_COMPLETE) {
                    this@AttendanceBoxViewActivity.attendanceBoxViewHelper.exitActivityAD()
                } else {
                    this@AttendanceBoxViewActivity.finish()
                }
            }
        }

        // Hides the popup ad only after the close delay has set isPopupCloseCondition; earlier
        // taps are logged and ignored.
        this.findViewById<ImageView>(R.id.avt_cp_abaa_iv_popup_ads_close).apply {
            setOnClickListener {
                LogTracer.i(message = { "${NAME} -> isPopupCloseCondition -> $isPopupCloseCondition" })
                when (isPopupCloseCondition) {
                    true -> toVisible(layout = this@AttendanceBoxViewActivity.findViewById<LinearLayout>(R.id.avt_cp_abaa_ly_popup_ads_container), status = false)

                    false -> Unit
                }
            }
        }
    }

    /**
     * Reveals the parked popup ad over the box. It returns without showing anything if
     * requestPopupADSuccessResult hasn't yet put an ad in the content frame.
     */
    private fun showPopupAD() {
        val adBoxSize = resources.getDimension(R.dimen.avt_cp_dimen_box_size)
        val postion: Float = when (allowExcludeNetwork) {
            true -> AppConstants.Setting.AppInfo.positionExcludeADNetwork
            false -> AppConstants.Setting.AttendanceBox.popAD.position
        }
        val delay: Long = AppConstants.Setting.AttendanceBox.popAD.closeDelay
        LogTracer.i(message = { "${NAME} -> showPopupAD -> { height: $adBoxSize, position: $postion, delay: $delay }" })
        val container = findViewById<FrameLayout>(R.id.avt_cp_abaa_ly_popup_ads_content)
        if (container.childCount <= 0) return

        try {
            val params =
                (findViewById<LinearLayout>(R.id.avt_cp_abaa_ly_popup_ads_container).layoutParams as RelativeLayout.LayoutParams)
            // The bottom margin is the box size scaled by the position setting; for example, a
            // 300px box with position 0.5 gives 150px.
            params.bottomMargin = (adBoxSize * postion).toInt()
            // Close is locked when the ad is shown and unlocked by a delayed post on the
            // container, so even a delay of 0 waits for a later main-loop pass.
            this.isPopupCloseCondition = false
            findViewById<LinearLayout>(R.id.avt_cp_abaa_ly_popup_ads_container).postDelayed({ this.isPopupCloseCondition = true }, delay)
        } catch (e: Exception) {
            LogTracer.e(message = { "${NAME} -> showPopupAD -> Exception -> ${e.message} " })
        }
        toVisible(layout = this.findViewById(R.id.avt_cp_abaa_iv_popup_ads_close_position), status = allowExcludeNetwork)
        toVisible(layout = this.findViewById(R.id.avt_cp_abaa_ly_popup_ads_container), status = true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Binding
        setContentView(R.layout.avtcb_ly_attendance_box_acquire_activity)

        // Animation
        this.attendanceBoxAnimator = BoxAnimator(activity = this, boxViewType = BoxViewType.ATTENDANCE_BOX, findViewById(R.id.avt_cp_abaa_iv_attendance_box))

        // BoxViewHelper
        this.attendanceBoxViewHelper = BoxViewHelper(
            activity = this@AttendanceBoxViewActivity,
            boxViewType = BoxViewType.ATTENDANCE_BOX,
            adQueueType = Pair(ADQueueFactory.ADQueueType.ATTENDANCE_BOX_OPEN, ADQueueFactory.ADQueueType.ATTENDANCE_BOX_CLOSE),
            popupADPlacementType = PopupADCoordinator.PlacementType.ATTENDANCE_BOX,
            boxAnimator = this.attendanceBoxAnimator,
            loadingDialog = loadingDialog,
            popupADSuccessCallback = { adView, excludeNetworkEnabled ->
                requestPopupADSuccessResult(adView, excludeNetworkEnabled)
            },
            setBoxViewCallback = {
                this.boxStep = this.boxType
                this.setAttendanceBoxView()
            }
        )

        // When isAlwaysFinishActivitiesEnabled is true, control passes to the helper. None of the
        // listeners, drawables or synchronization below are set up.
        if (this@AttendanceBoxViewActivity.isAlwaysFinishActivitiesEnabled) {
            this.attendanceBoxViewHelper.actionAlwaysActivityFinished()
            return
        }
        // The wave level starts at 10000 and the closed box image is shown before any data
        // arrives.
        this.attendanceBoxAnimator.boxWaveLevel = 10_000
        this.attendanceBoxAnimator.setBoxAnimationDrawable(R.drawable.avtcb_ic_attendance_box)

        findViewById<ImageView>(R.id.avt_cp_abaa_iv_page_close).apply {
            // Same exit rule as the close button, debounced against repeated taps.
            setOnClickWithDebounce {
                if (this@AttendanceBoxViewActivity.findViewById<LinearLayout>(R.id.avt_cp_abaa_ly_popup_ads_container).visibility == View.VISIBLE) {
                    return@setOnClickWithDebounce
                }
                if (this@AttendanceBoxViewActivity.boxStep == BoxStatusType.BOX_OPEN_COMPLETE) {
                    this@AttendanceBoxViewActivity.attendanceBoxViewHelper.exitActivityAD()
                } else {
                    this@AttendanceBoxViewActivity.finish()
                }
            }
        }

        // The screen leaves BOX_NON_INITIALIZED only when this synchronization completes; until
        // then no box listeners exist.
        AppDataStore.AttendanceBox.synchronization {
            this.boxType = BoxStatusType.BOX
            this.initializeBoxView()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // An exception from releasing the banner, animator or helper is logged instead of
        // propagating out of onDestroy, though it skips the steps after it.
        try {
            findViewById<LinearBannerView>(R.id.avt_cp_abaa_linearBannerView).release()
            this.attendanceBoxAnimator.clear()
            this.attendanceBoxViewHelper.onDestroy()
        } catch (e: Exception) {
            LogTracer.e(message = { "${NAME} -> onDestroy -> Exception { ${e.message} }" })
        }
    }

    override fun onPause() {
        super.onPause()
        // Pause is forwarded to the banner and the helper, mirrored in onResume.
        findViewById<LinearBannerView>(R.id.avt_cp_abaa_linearBannerView).onPause()
        this.attendanceBoxViewHelper.onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<LinearBannerView>(R.id.avt_cp_abaa_linearBannerView).onResume()
        // Each resume hides the popup ad container, which also re-enables box touches and the
        // close controls.
        toVisible(layout = this.findViewById(R.id.avt_cp_abaa_ly_popup_ads_container), status = false)
        this.attendanceBoxViewHelper.onResume()
    }
}
