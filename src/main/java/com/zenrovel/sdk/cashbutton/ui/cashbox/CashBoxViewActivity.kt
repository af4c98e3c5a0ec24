/*
 * Runs a tap-to-open cash box screen: the user taps a box image, and at set wave levels the screen
 * either shows a popup ad or asks the server to use the box and shows the reward. onCreate builds
 * a BoxAnimator and a BoxViewHelper. Unless the always-finish option is on, the helper checks ad
 * settings; then cash box data is synchronised, boxType is chosen, and initializeBoxView enters
 * the READY step. When the helper calls its second callback, boxStep takes boxType's value and
 * setCashBoxView installs the box touch listener. The helper's first callback delivers the popup
 * ad view, which showPopupAD later reveals.
 */
package com.zenrovel.sdk.cashbutton.ui.cashbox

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
import com.zenrovel.sdk.cashbutton.core.entity.network.response.cashbox.ResCashBoxUse
import com.zenrovel.sdk.cashbutton.core.extension.isAlwaysFinishActivitiesEnabled
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.toHtml
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiCashBox
import com.zenrovel.sdk.cashbutton.core.widget.adboard.LinearBannerView
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.boxAnimator.BoxAnimator

internal class CashBoxViewActivity : AppBaseActivity() {
    companion object {
        const val NAME = "CashBoxViewActivity"
        const val CODE = "00000"
        /**
         * Adds FLAG_ACTIVITY_CLEAR_TOP, so if an instance already sits in the task, the activities
         * above it are closed. The screen opens with the NONE transition, and close is passed
         * through to the start extension.
         */
        fun start(activity: Activity, close: Boolean = false) {
            Intent(activity, CashBoxViewActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }.also {
                activity.start(it, ActivityTransitionType.NONE.value, close)
            }
        }
    }

    /**
     * Gates the popup close button. showPopupAD sets it to false and turns it back to true after
     * closeDelay milliseconds.
     */
    private var isPopupCloseCondition = false
    /**
     * Set from the helper's ad callback. In showPopupAD it picks the position rate and whether the
     * close-position view is shown.
     */
    private var allowExcludeNetwork = false
    /**
     * Drives both rendering and the close behaviour. It moves from NON_INITIALIZED to READY in
     * initializeBoxView, to boxType through the helper callback, and to OPEN_COMPLETE after a
     * successful use request.
     */
    private var boxStep = BoxStatusType.BOX_NON_INITIALIZED
    /**
     * Assigned only inside the cash box synchronisation callback. setCashBoxView and the helper's
     * second callback read it, so both must run after that assignment.
     */
    private lateinit var boxType: BoxStatusType

    private lateinit var cashBoxAnimator: BoxAnimator
    private lateinit var cashBoxViewHelper: BoxViewHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avtcb_ly_cash_box_acquire_activity)

        // The animator and the helper get the same view type, and the animator instance is shared
        // with the helper.
        val boxViewType = BoxViewType.CASH_BOX
        cashBoxAnimator = BoxAnimator(
            this,
            boxViewType,
            findViewById(R.id.avt_cp_cbaa_iv_cash_box),
            findViewById(R.id.avt_cp_cbaa_iv_welecom_message)
        )
        // The first lambda receives a loaded popup ad view. The second lambda moves the screen
        // from READY to the box step and renders it again.
        cashBoxViewHelper = BoxViewHelper(
            this,
            boxViewType,
            Pair(ADQueueFactory.ADQueueType.CASH_BOX_OPEN, ADQueueFactory.ADQueueType.CASH_BOX_CLOSE),
            PopupADCoordinator.PlacementType.CASH_BOX,
            cashBoxAnimator,
            loadingDialog,
            { adView: View, isExcludeNetwork: Boolean ->
                requestPopupADSuccessResult(adView, isExcludeNetwork)
            },
            {
                // Switching to BOX_WELCOME or BOX makes setCashBoxView show the open title and
                // register the box touch listeners.
                boxStep = boxType
                setCashBoxView()
            }
        )
        // When the always-finish option is enabled, none of the box flow is set up; only the
        // helper's handler runs.
        if (isAlwaysFinishActivitiesEnabled(this)) {
            this.cashBoxViewHelper.actionAlwaysActivityFinished()
        } else {
            this.cashBoxViewHelper.checkADNetworkAndADSettings {
                // The level starts at 10000. On ACTION_UP, the level read after waveUp is compared
                // against 10000 and 8000.
                cashBoxAnimator.setBoxWaveLevel(10000)
                cashBoxAnimator.setBoxAnimationDrawable(R.drawable.avtcb_ic_cashbox)

                // Taps are ignored while the popup ad is visible. After the box has opened,
                // closing goes through the helper's exit ad; otherwise the activity just finishes.
                findViewById<ImageView>(R.id.avt_cp_cbaa_iv_page_close).setOnClickWithDebounce {
                    if (findViewById<LinearLayout>(R.id.avt_cp_cbaa_ly_popup_ads_container).visibility != View.VISIBLE) {
                        if (boxStep == BoxStatusType.BOX_OPEN_COMPLETE) {
                            cashBoxViewHelper.exitActivityAD()
                        } else {
                            finish()
                        }
                    }
                }
                // 보상 상태 갱신
                AppDataStore.CashBox.synchronization {
                    // isFirst is read after synchronisation, so the welcome or normal choice
                    // reflects the refreshed data.
                    boxType = if (AppDataStore.CashBox.isFirst) {
                        BoxStatusType.BOX_WELCOME
                    } else {
                        BoxStatusType.BOX
                    }
                    // Called only after boxType is assigned, because setCashBoxView reads it.
                    initializeBoxView()
                }
            }
        }
    }

    /**
     * Shows the welcome image according to isFirst and enters READY, which shows the progress bar
     * and the second description. It then asks the helper for an interstitial.
     */
    private fun initializeBoxView() {
        val welcomeView: ImageView = findViewById(R.id.avt_cp_cbaa_iv_welecom_message)
        welcomeView.toVisible(AppDataStore.CashBox.isFirst)

        boxStep = BoxStatusType.BOX_READY
        setCashBoxView()

        cashBoxViewHelper.requestInterstitial()
    }

    /**
     * On failure, the cash box state is synchronised again and an error dialog is shown; its
     * action closes the screen the same way the close button does. On success, the server's reward
     * text drives the OPEN_COMPLETE rendering.
     */
    private fun requestCashBoxUse() {
        ApiCashBox.postCashBoxUse(object : IEnvelopeCallback<ResCashBoxUse> {
            override fun onFailure(failure: EnvelopeFailure) {
                AppDataStore.CashBox.synchronization()
                showDialog(failure, this@CashBoxViewActivity) {
                    if (boxStep == BoxStatusType.BOX_OPEN_COMPLETE) {
                        cashBoxViewHelper.exitActivityAD()
                    } else {
                        finish()
                    }
                }
            }

            override fun onSuccess(success: ResCashBoxUse) {
                // Set before rendering so the OPEN_COMPLETE branch runs, and so later touch-ups
                // only animate the box.
                boxStep = BoxStatusType.BOX_OPEN_COMPLETE
                setCashBoxView(success.rewardText)
                // Refreshes the cash box first and then the cash balance. The cash result is not
                // used here.
                AppDataStore.CashBox.synchronization {
                    AppDataStore.Cash.synchronization { cash, custom -> }
                }
            }
        })
    }

    /**
     * The container stays hidden here. The previous ad content is cleared, and the new view is
     * added in a runnable posted to the content layout; showPopupAD reveals it later.
     */
    private fun requestPopupADSuccessResult(adView: View, isExcludeNetwork: Boolean) {
        allowExcludeNetwork = isExcludeNetwork
        findViewById<LinearLayout>(R.id.avt_cp_cbaa_ly_popup_ads_container).toVisible(false)
        findViewById<FrameLayout>(R.id.avt_cp_cbaa_ly_popup_ads_content).removeAllViews()
        findViewById<FrameLayout>(R.id.avt_cp_cbaa_ly_popup_ads_content).post {
            findViewById<FrameLayout>(R.id.avt_cp_cbaa_ly_popup_ads_content).addView(adView)
        }
    }

    /**
     * Runs each time setCashBoxView enters BOX_WELCOME or BOX. Setting the listeners again
     * replaces the earlier ones.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setBoxEventListener() {
        // the touch listener below drives the box; clicks are only consumed
        findViewById<ImageView>(R.id.avt_cp_cbaa_iv_cash_box).setOnClickListener { }
        // While the popup container is visible, every touch is swallowed without any animation or
        // wave change.
        findViewById<ImageView>(R.id.avt_cp_cbaa_iv_cash_box).setOnTouchListener { view: View?, event: MotionEvent ->
            val popupViewContainer = findViewById<View>(R.id.avt_cp_cbaa_ly_popup_ads_container)
            if (popupViewContainer.visibility != View.VISIBLE) {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        LogTracer.i {
                            "CashBoxViewActivity -> setBoxEventListener -> ACTION_DOWN"
                        }
                        cashBoxAnimator.animationBoxTouchDown()
                    }
                    MotionEvent.ACTION_UP -> {
                        LogTracer.i {
                            "CashBoxViewActivity -> setBoxEventListener -> ACTION_UP"
                        }
                        cashBoxAnimator.animationBoxTouchUp()
                        // Once the box is open, taps still animate but no longer raise the wave or
                        // trigger requests.
                        if (boxStep != BoxStatusType.BOX_OPEN_COMPLETE) {
                            cashBoxAnimator.waveUp()
                            // A level of 10000 posts the use request and 8000 tries to show the
                            // popup ad. Any other level does nothing further.
                            when (cashBoxAnimator.getBoxWaveLevel()) {
                                10000 -> {
                                    requestCashBoxUse()
                                }
                                8000 -> {
                                    showPopupAD()
                                }
                            }
                        }
                    }
                }
            }
            // Returning true consumes every event, so the view's own touch handling, including the
            // empty click listener, never runs.
            return@setOnTouchListener true
        }
        // getLaunchIntentForPackage can return null, in which case nothing starts. Exceptions are
        // swallowed, and the activity finishes either way.
        findViewById<Button>(R.id.avt_cp_cbaa_bt_open_app).setOnClickListener {
            try {
                packageManager?.getLaunchIntentForPackage(packageName)?.also {
                    it.addCategory(Intent.CATEGORY_LAUNCHER)
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(it)
                }
            } catch (_: Exception) { }
            finish()
        }

        // popup
        findViewById<ImageView>(R.id.avt_cp_cbaa_iv_popup_ads_close).setOnClickListener {
            LogTracer.i {
                "CashBoxViewActivity -> isPopupCloseCondition -> $isPopupCloseCondition"
            }
            // Taps before closeDelay has passed since showPopupAD leave the popup open.
            if (isPopupCloseCondition) {
                findViewById<LinearLayout>(R.id.avt_cp_cbaa_ly_popup_ads_container).toVisible(false)
            }
        }
    }

    /**
     * The visibility toggles apply on every call, whatever the step. rewardText is used only by
     * the OPEN_COMPLETE branch.
     */
    private fun setCashBoxView(rewardText: String = "") {
        // The welcome image follows boxType, while the tips and the progress bar follow boxStep.
        findViewById<ImageView>(R.id.avt_cp_cbaa_iv_welecom_message).toVisible(boxType == BoxStatusType.BOX_WELCOME)
        findViewById<RelativeLayout>(R.id.avt_cp_cbaa_ly_cash_box_tips_descript2).toVisible(boxStep == BoxStatusType.BOX_READY)
        findViewById<Button>(R.id.avt_cp_cbaa_bt_open_app).toVisible(boxStep == BoxStatusType.BOX_OPEN_COMPLETE)
        findViewById<ProgressBar>(R.id.avt_cp_cbaa_progress_cash_box_ready).toVisible(boxStep == BoxStatusType.BOX_READY)
        when (boxStep) {
            BoxStatusType.BOX_READY -> {
                // In READY, all three texts use their welcome variants when isFirst is true.
                findViewById<TextView>(R.id.avt_cp_cbaa_tv_cash_box_tips_title).text = getString(
                    if (AppDataStore.CashBox.isFirst) {
                        R.string.zenrovel_string_cash_box_welcome_ready_title
                    } else {
                        R.string.zenrovel_string_cash_box_ready_title
                    }
                )
                findViewById<TextView>(R.id.avt_cp_cbaa_tv_cash_box_tips_descript).text = getString(
                    if (AppDataStore.CashBox.isFirst) {
                        R.string.zenrovel_string_cash_box_welcome_ready_description
                    } else {
                        R.string.zenrovel_string_cash_box_ready_description
                    }
                ).toHtml

                findViewById<TextView>(R.id.avt_cp_cbaa_tv_cash_box_tips_descript2).text = getString(
                    if (AppDataStore.CashBox.isFirst) {
                        R.string.zenrovel_string_cash_box_welcome_ready_description2
                    } else {
                        R.string.zenrovel_string_cash_box_ready_description2
                    }
                )
            }
            BoxStatusType.BOX_OPEN_COMPLETE -> {
                LogTracer.i {
                    "CashBoxViewActivity --> setCashBoxView --> BOX_OPEN_COMPLETE--> rewardText: $rewardText"
                }
                // Shows the reward as a toast and swaps the box to its opened drawable before
                // animating the title.
                cashBoxViewHelper.showToast(rewardText)

                cashBoxAnimator.setBoxAnimationDrawable(R.drawable.avtcb_ic_cash_box_open)
                findViewById<TextView>(R.id.avt_cp_cbaa_tv_cash_box_tips_title).also {
                    cashBoxAnimator.textChangeAnimation(
                        it,
                        String.format(getString(R.string.zenrovel_string_cash_box_open_completed_title), rewardText),
                        rewardText.length
                    )
                }
                findViewById<TextView>(R.id.avt_cp_cbaa_tv_cash_box_tips_descript).text = getString(
                    R.string.zenrovel_string_cash_box_open_completed_description
                )
            }
            // Both box types render the same texts and activate touch handling. NON_INITIALIZED
            // and any other step change only the visibilities above.
            BoxStatusType.BOX_WELCOME,
            BoxStatusType.BOX -> {
                findViewById<TextView>(R.id.avt_cp_cbaa_tv_cash_box_tips_title).also {
                    cashBoxAnimator.textChangeAnimation(
                        it,
                        getString(R.string.zenrovel_string_cash_box_open_title)
                    )
                }
                findViewById<TextView>(R.id.avt_cp_cbaa_tv_cash_box_tips_descript).text = getString(
                    R.string.zenrovel_string_cash_box_open_description
                ).toHtml
                setBoxEventListener()
            }
            else -> {
            }
        }
    }


    /**
     * The bottom margin is boxSize × positionRate truncated to an int. For example, a box size of
     * 200px and a rate of 0.45 give 90px.
     */
    private fun showPopupAD() {
        val boxSize: Float = resources.getDimension(R.dimen.avt_cp_dimen_box_size)
        val positionRate = if (allowExcludeNetwork) {
            AppConstants.Setting.AppInfo.positionExcludeADNetwork
        } else {
            AppConstants.Setting.CashBox.popAD.position
        }
        val closeDelay = AppConstants.Setting.CashBox.popAD.closeDelay

        LogTracer.i { "CashBoxViewActivity -> showPopupAd -> $boxSize $positionRate $closeDelay" }
        // With no ad view delivered yet, the popup stays hidden and the tap has no further effect.
        if (findViewById<FrameLayout>(R.id.avt_cp_cbaa_ly_popup_ads_content).childCount > 0) {
            try {
                (findViewById<LinearLayout>(R.id.avt_cp_cbaa_ly_popup_ads_container).layoutParams as RelativeLayout.LayoutParams)
                    .also {
                        // If the container's layout params are not RelativeLayout.LayoutParams,
                        // the cast throws. The error is logged, and the popup is still shown
                        // without the new margin or a fresh close delay.
                        it.bottomMargin = (boxSize * positionRate).toInt()

                        // Reset on every show. postDelayed takes closeDelay in milliseconds before
                        // the close button starts working.
                        isPopupCloseCondition = false
                        findViewById<LinearLayout>(R.id.avt_cp_cbaa_ly_popup_ads_container).postDelayed({
                            isPopupCloseCondition = true
                        }, closeDelay)
                    }
            } catch (e: Exception) {
                LogTracer.e { "CashBoxViewActivity -> showPopupAD -> Exception -> ${e.message}" }
            }
            findViewById<LinearLayout>(R.id.avt_cp_cbaa_ly_popup_ads_container).toVisible(true)
            // The close-position view is shown only when the ad came with the exclude-network
            // flag.
            findViewById<View>(R.id.avt_cp_cbaa_iv_popup_ads_close_position).toVisible(allowExcludeNetwork)
        }
    }

    /**
     * Any exception while releasing the banner, animator or helper is logged, so destruction still
     * completes.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            findViewById<LinearBannerView>(R.id.avt_cp_cbaa_linearBannerView).release()
            cashBoxAnimator.clear()
            cashBoxViewHelper.onDestroy()
        } catch (e: Exception) {
            LogTracer.e { "CashBoxViewActivity -> onDestroy -> Exception { ${e.message} }" }
        }
    }

    /**
     * Pauses the banner and the helper, which are resumed together in onResume.
     */
    override fun onPause() {
        super.onPause()
        findViewById<LinearBannerView>(R.id.avt_cp_cbaa_linearBannerView).onPause()
        cashBoxViewHelper.onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<LinearBannerView>(R.id.avt_cp_cbaa_linearBannerView).onResume()
        // Hides any popup left open, so box touches work again after returning to the screen.
        findViewById<LinearLayout>(R.id.avt_cp_cbaa_ly_popup_ads_container).toVisible(false)
        cashBoxViewHelper.onResume()
    }
}
