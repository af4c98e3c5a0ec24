/*
 * Runs a tap-to-open reward box screen that walks through ready, openable and opened states and
 * shows ads along the way. onCreate builds a BoxAnimator and a BoxViewHelper, then asks the helper
 * to check ad network and settings; only after that callback and a PopPopBox store sync is boxType
 * chosen and initializeBoxView run. boxStep starts at BOX_NON_INITIALIZED, is set to BOX_READY by
 * initializeBoxView, is copied from boxType by the helper's setBoxViewCallback, and becomes
 * BOX_OPEN_COMPLETE after the server accepts the open request. Repeated touches raise the box's
 * wave level: one level reveals a popup ad already supplied through popupADSuccessCallback,
 * another sends the open request. While the popup ad container is visible, box touches and every
 * close control are ignored.
 */
package com.zenrovel.sdk.cashbutton.ui.poppopbox

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.PopupADCoordinator
import com.zenrovel.sdk.cashbutton.core.advertise.queue.ADQueueFactory
import com.zenrovel.sdk.cashbutton.core.common.BoxViewHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.base.BoxStatusType
import com.zenrovel.sdk.cashbutton.core.entity.base.BoxViewType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.poppopbox.ResPopPopBoxUse
import com.zenrovel.sdk.cashbutton.core.extension.isAlwaysFinishActivitiesEnabled
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.toHtml
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiPopPopBox
import com.zenrovel.sdk.cashbutton.core.widget.adboard.LinearBannerView
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.boxAnimator.BoxAnimator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

// views of the layout (kotlinx.android.synthetic is gone from Kotlin 2)
private val PopPopBoxViewActivity.avt_cp_pbaa_iv_welecom_message: ImageView get() = findViewById(R.id.avt_cp_pbaa_iv_welecom_message)
/**
 * Each of these getters calls findViewById on every access, so the views are looked up again each
 * time they are used rather than cached.
 */
private val PopPopBoxViewActivity.avt_cp_pbaa_ly_popup_ads_container: LinearLayout get() = findViewById(R.id.avt_cp_pbaa_ly_popup_ads_container)
private val PopPopBoxViewActivity.avt_cp_pbaa_ly_popup_ads_content: FrameLayout get() = findViewById(R.id.avt_cp_pbaa_ly_popup_ads_content)
private val PopPopBoxViewActivity.avt_cp_pbaa_iv_poppop_box: ImageView get() = findViewById(R.id.avt_cp_pbaa_iv_poppop_box)
private val PopPopBoxViewActivity.avt_cp_pbaa_bt_close: View get() = findViewById(R.id.avt_cp_pbaa_bt_close)
private val PopPopBoxViewActivity.avt_cp_pbaa_iv_popup_ads_close: View get() = findViewById(R.id.avt_cp_pbaa_iv_popup_ads_close)
private val PopPopBoxViewActivity.avt_cp_pbaa_ly_poppop_box_tips_descript2: View get() = findViewById(R.id.avt_cp_pbaa_ly_poppop_box_tips_descript2)
private val PopPopBoxViewActivity.avt_cp_pbaa_progress_poppop_box_ready: View get() = findViewById(R.id.avt_cp_pbaa_progress_poppop_box_ready)
private val PopPopBoxViewActivity.avt_cp_pbaa_tv_poppop_box_tips_title: TextView get() = findViewById(R.id.avt_cp_pbaa_tv_poppop_box_tips_title)
private val PopPopBoxViewActivity.avt_cp_pbaa_tv_poppop_box_tips_descript: TextView get() = findViewById(R.id.avt_cp_pbaa_tv_poppop_box_tips_descript)
private val PopPopBoxViewActivity.avt_cp_pbaa_tv_poppop_box_tips_descript2: TextView get() = findViewById(R.id.avt_cp_pbaa_tv_poppop_box_tips_descript2)
private val PopPopBoxViewActivity.avt_cp_pbaa_iv_popup_ads_close_position: View get() = findViewById(R.id.avt_cp_pbaa_iv_popup_ads_close_position)
private val PopPopBoxViewActivity.avt_cp_pbaa_iv_page_close: View get() = findViewById(R.id.avt_cp_pbaa_iv_page_close)
private val PopPopBoxViewActivity.avt_cp_pbaa_linearBannerView: LinearBannerView get() = findViewById(R.id.avt_cp_pbaa_linearBannerView)

internal class PopPopBoxViewActivity : AppBaseActivity() {

    // Assigned only inside the PopPopBox synchronization callback in onCreate, so setPopPopBoxView
    // must not run before then, because it reads this lateinit value.
    private lateinit var boxType: BoxStatusType
    private lateinit var popPopBoxAnimator: BoxAnimator
    private lateinit var popPopBoxViewHelper: BoxViewHelper
    // Set from the latest popup ad callback; it picks the popup's vertical position and whether
    // the close-position view is shown.
    private var allowExcludeNetwork = false
    // Reset to false each time the popup ad is shown and set to true after the configured close
    // delay, which gates the popup's close button.
    var isPopupCloseCondition = false
    // Drives which views are visible and what the touch and close handlers do.
    var boxStep: BoxStatusType = BoxStatusType.BOX_NON_INITIALIZED

    companion object {
        const val NAME: String = "PopPopBoxViewActivity"
        const val CODE: String = "00000"

        /**
         * FLAG_ACTIVITY_CLEAR_TOP brings an existing instance forward and clears activities above
         * it in the task; close is passed unchanged to the start extension.
         */
        fun start(activity: Activity, close: Boolean = false) {
            val intent = Intent(activity, PopPopBoxViewActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.start(intent, transit = ActivityTransitionType.NONE.value, close = close)
        }
    }

    // boxStep must be BOX_READY before setPopPopBoxView runs so the ready texts and progress view
    // are shown; the interstitial request starts only after that render.
    internal fun initializeBoxView() {
        avt_cp_pbaa_iv_welecom_message.toVisible(AppDataStore.PopPopBox.isFirst)
        boxStep = BoxStatusType.BOX_READY
        setPopPopBoxView()
        popPopBoxViewHelper.requestInterstitial()
    }

    // On success, boxStep is set to BOX_OPEN_COMPLETE before rendering so the completion branch
    // runs with the server's reward text; the Cash sync is nested inside the PopPopBox sync, so it
    // starts only after the box data has refreshed.
    private fun requestPopPopBoxUse() {
        ApiPopPopBox.postPopPopBoxUse(
            envelopeCallback = object : IEnvelopeCallback<ResPopPopBoxUse> {
                override fun onSuccess(success: ResPopPopBoxUse) {
                    boxStep = BoxStatusType.BOX_OPEN_COMPLETE
                    setPopPopBoxView(rewardText = success.rewardText)
                    AppDataStore.PopPopBox.synchronization {
                        AppDataStore.Cash.synchronization(failure = {_,_->
                        })
                    }
                }

                // The store is resynced even on failure, and when the dialog is dismissed the
                // screen leaves through the exit ad if the box was already opened, otherwise it
                // simply finishes.
                override fun onFailure(failure: EnvelopeFailure) {
                    AppDataStore.PopPopBox.synchronization()
                    showDialog(failure, this@PopPopBoxViewActivity) {
                        if (boxStep == BoxStatusType.BOX_OPEN_COMPLETE) {
                            popPopBoxViewHelper.exitActivityAD()
                        } else {
                            finish()
                        }
                    }
                }
            })
    }

    // The new ad view replaces any previous one but stays hidden, and it is added in a post to the
    // content view; showPopupAD later reveals it only if the content has a child.
    private fun requestPopupADSuccessResult(adView: View, isExcludeNetwork: Boolean) {
        allowExcludeNetwork = isExcludeNetwork
        avt_cp_pbaa_ly_popup_ads_container.toVisible(false)
        avt_cp_pbaa_ly_popup_ads_content.removeAllViews()
        avt_cp_pbaa_ly_popup_ads_content.post {
            avt_cp_pbaa_ly_popup_ads_content.addView(adView)
        }
    }

    // Called each time setPopPopBoxView enters the BOX_WELCOME or BOX branch, replacing the
    // listeners set before.
    @SuppressLint("ClickableViewAccessibility")
    private fun setBoxEventListener() {
        avt_cp_pbaa_iv_poppop_box.setOnClickListener {
        }
        avt_cp_pbaa_iv_poppop_box.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // While the popup ad is showing, the touch passes through with no animation and no
                // progress.
                if (avt_cp_pbaa_ly_popup_ads_container.visibility == View.VISIBLE) {
                    return false
                } else {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            LogTracer.i { "PopPopBoxViewActivity -> setBoxEventListener -> ACTION_DOWN" }
                            popPopBoxAnimator.animationBoxTouchDown()
                        }
                        MotionEvent.ACTION_UP -> {
                            LogTracer.i { "PopPopBoxViewActivity -> setBoxEventListener -> ACTION_UP" }
                            popPopBoxAnimator.animationBoxTouchUp()
                            // After the box is open, a release only plays the touch-up animation
                            // and returns, so the wave stops rising and no second open request is
                            // sent.
                            if (boxStep == BoxStatusType.BOX_OPEN_COMPLETE) {
                                return false
                            } else {
                                popPopBoxAnimator.waveUp()
                            }
                            // wave level 8000 shows the popup ad, 10000 opens the box
                            when (popPopBoxAnimator.boxWaveLevel) {
                                8000 -> {
                                    showPopupAD()
                                }
                                10000 -> {
                                    requestPopPopBoxUse()
                                }
                            }
                        }
                    }
                }
                // Returning false leaves the touch unconsumed, so the view's own touch handling
                // still runs.
                return false
            }
        })

        // This button is shown only once the box is open; it is ignored while the popup ad is
        // visible.
        avt_cp_pbaa_bt_close.setOnClickListener {
            if (avt_cp_pbaa_ly_popup_ads_container.visibility == View.VISIBLE) {
                return@setOnClickListener
            } else {
                if (boxStep == BoxStatusType.BOX_OPEN_COMPLETE) {
                    popPopBoxViewHelper.exitActivityAD()
                } else {
                    finish()
                }
            }
        }

        // Tapping close does nothing until the close delay started in showPopupAD has passed.
        avt_cp_pbaa_iv_popup_ads_close.setOnClickListener {
            LogTracer.i { "PopPopBoxViewActivity -> isPopupCloseCondition -> $isPopupCloseCondition" }
            if (isPopupCloseCondition) {
                avt_cp_pbaa_ly_popup_ads_container.toVisible(false)
            }
        }
    }

    // Renders the screen from boxType and boxStep. Visibility is set first: for example, BOX_READY
    // shows the second description and the progress view and hides the close button, while
    // BOX_OPEN_COMPLETE shows only the close button. The texts for the current step follow.
    @SuppressLint("ClickableViewAccessibility")
    internal fun setPopPopBoxView(rewardText: String = "") {
        avt_cp_pbaa_iv_welecom_message.toVisible(boxType == BoxStatusType.BOX_WELCOME)
        avt_cp_pbaa_ly_poppop_box_tips_descript2.toVisible(boxStep == BoxStatusType.BOX_READY)
        avt_cp_pbaa_bt_close.toVisible(boxStep == BoxStatusType.BOX_OPEN_COMPLETE)
        avt_cp_pbaa_progress_poppop_box_ready.toVisible(boxStep == BoxStatusType.BOX_READY)

        when (boxStep) {
            BoxStatusType.BOX_READY -> {
                // AppDataStore.PopPopBox.isFirst picks the welcome or regular variant for each of
                // the three ready texts.
                avt_cp_pbaa_tv_poppop_box_tips_title.text = getString(
                    if (AppDataStore.PopPopBox.isFirst) {
                        R.string.zenrovel_string_poppop_box_welcome_ready_title
                    } else {
                        R.string.zenrovel_string_poppop_box_ready_title
                    }
                )
                avt_cp_pbaa_tv_poppop_box_tips_descript.text = getString(
                    if (AppDataStore.PopPopBox.isFirst) {
                        R.string.zenrovel_string_poppop_box_welcome_ready_description
                    } else {
                        R.string.zenrovel_string_poppop_box_ready_description
                    }
                ).toHtml
                avt_cp_pbaa_tv_poppop_box_tips_descript2.text = getString(
                    if (AppDataStore.PopPopBox.isFirst) {
                        R.string.zenrovel_string_poppop_box_welcome_ready_description2
                    } else {
                        R.string.zenrovel_string_poppop_box_ready_description2
                    }
                )
            }
            // This state is reached when the helper's setBoxViewCallback copies boxType into
            // boxStep, and only here does the box become touchable.
            BoxStatusType.BOX_WELCOME, BoxStatusType.BOX -> {
                popPopBoxAnimator.textChangeAnimation(
                    avt_cp_pbaa_tv_poppop_box_tips_title,
                    getString(R.string.zenrovel_string_poppop_box_open_title)
                )
                avt_cp_pbaa_tv_poppop_box_tips_descript.text =
                    getString(R.string.zenrovel_string_poppop_box_open_description).toHtml
                setBoxEventListener()
            }
            BoxStatusType.BOX_OPEN_COMPLETE -> {
                LogTracer.i { "PopPopBoxViewActivity --> setPopPopBoxView --> BOX_OPEN_COMPLETE--> rewardText: $rewardText" }
                // Shows the reward as a toast, swaps in the opened drawable and animates the
                // formatted title, passing the reward text's length as the third argument.
                popPopBoxViewHelper.showToast(
                    rewardText
                )
                popPopBoxAnimator.setBoxAnimationDrawable(R.drawable.avtcb_ic_pop_box_open)
                popPopBoxAnimator.textChangeAnimation(
                    avt_cp_pbaa_tv_poppop_box_tips_title,
                    String.format(
                        getString(R.string.zenrovel_string_poppop_box_open_completed_title),
                        rewardText
                    ),
                    rewardText.length
                )
                avt_cp_pbaa_tv_poppop_box_tips_descript.text =
                    getString(R.string.zenrovel_string_poppop_box_open_completed_description)
            }
            else -> Unit
        }
    }

    // The popup's bottom margin is the box size dimension times the chosen position; for a box
    // size of 300 px and a position of 0.5, the margin is 150 px.
    private fun showPopupAD() {
        val height = resources.getDimension(R.dimen.avt_cp_dimen_box_size)
        val position = if (allowExcludeNetwork) {
            AppConstants.Setting.AppInfo.positionExcludeADNetwork
        } else {
            AppConstants.Setting.PopPopBox.popAD.position
        }
        val delay = AppConstants.Setting.PopPopBox.popAD.closeDelay
        LogTracer.i { "PopPopBoxViewActivity -> showPopupAD -> { height: $height, position: $position, delay: $delay }" }
        // Without a delivered ad view, nothing is shown and the box keeps responding to touches.
        if (avt_cp_pbaa_ly_popup_ads_content.childCount > 0) {
            // If the layout params cast throws, the margin and the close timer are skipped, but
            // the container still becomes visible below.
            try {
                (avt_cp_pbaa_ly_popup_ads_container.layoutParams as RelativeLayout.LayoutParams).bottomMargin =
                    (height * position).toInt()
                isPopupCloseCondition = false
                // closeDelay is used as the postDelayed delay in milliseconds on the main looper.
                Handler(Looper.getMainLooper()).postDelayed({
                    isPopupCloseCondition = true
                }, delay)
            } catch (e: Exception) {
                LogTracer.e { "PopPopBoxViewActivity -> showPopupAD -> Exception -> ${e.message} " }
            }
            avt_cp_pbaa_iv_popup_ads_close_position.toVisible(allowExcludeNetwork)
            avt_cp_pbaa_ly_popup_ads_container.toVisible(true)
        }
    }

    // The animator is built first because the helper takes it as a constructor argument. The
    // helper is stored in the field before any of its callbacks can read it.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avtcb_ly_poppop_box_acquire_activity)
        this.popPopBoxAnimator = BoxAnimator(
            activity = this,
            boxViewType = BoxViewType.POP_POP_BOX,
            boxView = avt_cp_pbaa_iv_poppop_box,
            welcomeMessageView = avt_cp_pbaa_iv_welecom_message
        )
        val popPopBoxViewHelper = BoxViewHelper(
            activity = this,
            boxViewType = BoxViewType.POP_POP_BOX,
            Pair(ADQueueFactory.ADQueueType.POP_POP_BOX_OPEN, ADQueueFactory.ADQueueType.POP_POP_BOX_CLOSE),
            PopupADCoordinator.PlacementType.POP_POP_BOX,
            boxAnimator = this.popPopBoxAnimator,
            loadingDialog = loadingDialog,
            popupADSuccessCallback = { adView, allowExcludeNetwork -> requestPopupADSuccessResult(adView, allowExcludeNetwork) },
            setBoxViewCallback = {
                boxStep = boxType
                setPopPopBoxView()
            }
        )
        this.popPopBoxViewHelper = popPopBoxViewHelper
        // When the always-finish-activities option is on, the helper handles that case and
        // onCreate returns without setting up the box.
        if (isAlwaysFinishActivitiesEnabled()) {
            // Always activity destroy
            popPopBoxViewHelper.actionAlwaysActivityFinished()
            return
        } else {
            // Everything in this callback, including the page close handler and the state
            // selection, runs only after the helper's ad network and settings check calls back.
            popPopBoxViewHelper.checkADNetworkAndADSettings(callback = {
                popPopBoxAnimator.setBoxWaveLevel(10000)
                popPopBoxAnimator.setBoxAnimationDrawable(R.drawable.avtcb_ic_poppopbox)
                avt_cp_pbaa_iv_page_close.setOnClickWithDebounce {
                    // As with the other close controls, this one is ignored while the popup ad is
                    // up and leaves through the exit ad once the box is open.
                    if (avt_cp_pbaa_ly_popup_ads_container.visibility == View.VISIBLE) {
                        return@setOnClickWithDebounce
                    } else {
                        if (boxStep == BoxStatusType.BOX_OPEN_COMPLETE) {
                            popPopBoxViewHelper.exitActivityAD()
                        } else {
                            finish()
                        }
                    }
                }
                AppDataStore.PopPopBox.synchronization {
                    this.boxType = if (AppDataStore.PopPopBox.isFirst) BoxStatusType.BOX_WELCOME else BoxStatusType.BOX
                    initializeBoxView()
                }
            })
        }
    }

    // Any exception from releasing the banner, clearing the animator or destroying the helper is
    // logged and not rethrown.
    override fun onDestroy() {
        super.onDestroy()
        try {
            avt_cp_pbaa_linearBannerView.release()
            popPopBoxAnimator.clear()
            popPopBoxViewHelper.onDestroy()
        } catch (e: Exception) {
            LogTracer.e { "PopPopBoxViewActivity -> onDestroy -> Exception { ${e.message} }" }
        }
    }

    // The pause is forwarded to the banner and the helper.
    override fun onPause() {
        super.onPause()
        avt_cp_pbaa_linearBannerView.onPause()
        popPopBoxViewHelper.onPause()
    }

    override fun onResume() {
        super.onResume()
        avt_cp_pbaa_linearBannerView.onResume()
        // The popup ad container is hidden on every resume, so returning to the screen leaves the
        // box touchable.
        avt_cp_pbaa_ly_popup_ads_container.toVisible(false)
        popPopBoxViewHelper.onResume()
    }
}
