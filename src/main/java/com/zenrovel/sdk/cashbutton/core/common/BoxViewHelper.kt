/*
 * Runs the advertising flow around a reward box screen: an optional interstitial, then a popup ad,
 * then a completion animation, with a separate ad flow when the screen closes. requestInterstitial
 * starts the open flow. A loaded interstitial is handed to requestPopupAdvertise, whose callbacks
 * lead to loadingCompleteAnimation, which shows that interstitial or calls setBoxViewCallback.
 * Failures either continue the flow, when the box's passNoAD (or isFirst, for popup failures)
 * allows it, or go to adOnFailed, which shows a toast and finishes the activity. The queue and
 * coordinator fields let onPause, onResume and onDestroy reach whichever ad objects have been
 * created.
 */
package com.zenrovel.sdk.cashbutton.core.common

import android.animation.Animator
import android.app.Activity
import android.view.View
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.advertise.ADNetworkInitializer
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.IPopupADCoordinatorCallback
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.PopupADCoordinator
import com.zenrovel.sdk.cashbutton.core.advertise.queue.ADQueue
import com.zenrovel.sdk.cashbutton.core.advertise.queue.ADQueueFactory
import com.zenrovel.sdk.cashbutton.core.advertise.queue.IADQueueCallback
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.ADLoaderBase
import com.zenrovel.sdk.cashbutton.core.entity.base.BoxViewType
import com.zenrovel.sdk.cashbutton.core.entity.miscellaneous.AnimatorEventCallback
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.ui.boxAnimator.BoxAnimator

/**
 * adQueueType.first builds the queue used when the box opens and adQueueType.second builds the
 * queue used when it closes; the two callbacks are invoked from inside the ad flow, not by this
 * class's callers.
 */
internal class BoxViewHelper(
    private val activity: Activity,
    internal val boxViewType: BoxViewType,
    private val adQueueType: Pair<ADQueueFactory.ADQueueType, ADQueueFactory.ADQueueType>,
    private val popupADPlacementType: PopupADCoordinator.PlacementType,
    private val boxAnimator: BoxAnimator,
    private val loadingDialog: LoadingDialog,
    private val popupADSuccessCallback: (View, Boolean) -> Unit,
    private val setBoxViewCallback: () -> Unit
) {
    // region INSTANCE ---

    private var closeAdQueue: ADQueue? = null
    /**
     * Null until requestInterstitial runs with showInterstitial true; lifecycle methods use safe
     * calls so they work before that.
     */
    private var openAdQueue: ADQueue? = null
    /**
     * Replaced by each requestPopupAdvertise call, so lifecycle calls reach only the most recent
     * coordinator.
     */
    private var popupADCoordinator: PopupADCoordinator? = null

    // --- INSTANCE

    // region PROPERTY ---

    private val isInsufficientMessageResID: Int
        get() = when (boxViewType) {
            // The when is exhaustive over BoxViewType, so adding a box type requires a new message
            // resource here.
            BoxViewType.CASH_BOX -> R.string.zenrovel_string_cash_box_advertisement_is_insufficient
            BoxViewType.POP_POP_BOX -> R.string.zenrovel_string_poppop_box_advertisement_is_insufficient
            BoxViewType.ATTENDANCE_BOX -> R.string.zenrovel_string_attendance_box_advertisement_is_insufficient
        }

    /**
     * Read on every access, so a setting changed mid-flow affects the next failure decision.
     */
    private val passNoAD: Boolean
        get() = when (boxViewType) {
            BoxViewType.CASH_BOX -> {
                AppConstants.Setting.CashBox.passNoAD
            }
            BoxViewType.POP_POP_BOX -> {
                AppConstants.Setting.PopPopBox.passNoAD
            }
            BoxViewType.ATTENDANCE_BOX -> {
                AppConstants.Setting.AttendanceBox.passNoAD
            }
        }

    /**
     * Decides whether requestInterstitial loads an interstitial before the popup or goes straight
     * to the popup.
     */
    private val showInterstitial: Boolean
        get() = when (boxViewType) {
            BoxViewType.CASH_BOX -> {
                AppDataStore.CashBox.showInterstitial
            }
            BoxViewType.POP_POP_BOX -> {
                AppDataStore.PopPopBox.showInterstitial
            }
            BoxViewType.ATTENDANCE_BOX -> {
                AppDataStore.AttendanceBox.showInterstitial
            }
        }

    private val isFirst: Boolean
        get() = when (boxViewType) {
            BoxViewType.CASH_BOX -> {
                AppDataStore.CashBox.isFirst
            }
            BoxViewType.POP_POP_BOX -> {
                AppDataStore.PopPopBox.isFirst
            }
            BoxViewType.ATTENDANCE_BOX -> {
                // Attendance boxes never count as first, so their popup failures continue only
                // when passNoAD is true.
                false
            }
        }

    // --- PROPERTY

    // region fun ---

    private fun exit() {
        activity.finish()
    }

    /**
     * The default errorCode of 0 falls into the else branch, so popup failures, which pass no
     * code, always show the box-specific insufficient message.
     */
    private fun adOnFailed(errorCode: Int = 0, message: String) {
        val messageText = buildString {
            append(
                activity.getString(
                    when (errorCode) {
                        // Only code 9999 selects this resource; any other code, for example 3,
                        // uses isInsufficientMessageResID.
                        9999 -> {
                            R.string.zenrovel_string_advertisement_is_unknown_server
                        }
                        else -> {
                            isInsufficientMessageResID
                        }
                    }
                )
            )
            append(" ")
            // With logging off, the message ends in a trailing space, e.g. "<text> " rather than
            // "<text> (I)".
            append(
                if (LogTracer.logWritable) {
                    message
                } else {
                    ""
                }
            )
        }
        // exit is passed as the toast callback, so the activity finishes through that callback and
        // not directly here.
        activity.showToast(messageText) {
            exit()
        }
    }

    private fun loadingCompleteAnimation(openADLoader: ADLoaderBase?) {
        boxAnimator.loadingCompletedAnimation(
            object : AnimatorEventCallback() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    LogTracer.i { "${NAME}(${boxViewType.name}) --> loadingCompleteAnimation ->onAnimationEnd -> openADLoader?.show()" }
                    // A loaded interstitial is shown only after the animation ends; with no loader
                    // the box is set up at once.
                    if (openADLoader != null) {
                        openADLoader.show()
                    } else {
                        setBoxViewCallback()
                    }
                }
            }
        )
    }

    /**
     * openADLoader is null when the interstitial was skipped or failed under passNoAD, which makes
     * loadingCompleteAnimation fall back to setBoxViewCallback.
     */
    private fun requestPopupAdvertise(openADLoader: ADLoaderBase? = null) {
        popupADCoordinator = PopupADCoordinator(
            activity,
            popupADPlacementType,
            object : IPopupADCoordinatorCallback {
                override fun onFailure(isBlocked: Boolean) {
                    // isBlocked is not consulted; only the box settings decide whether a failed
                    // popup still continues the flow.
                    if (passNoAD || isFirst) {
                        loadingCompleteAnimation(openADLoader)
                    } else {
                        adOnFailed(message = "(P)")
                    }
                }

                override fun onSuccess(adView: View, isExcludeNetwork: Boolean) {
                    LogTracer.i { "${NAME} (${boxViewType.name}) -> requestPopupAdvertise  -> oSuccess" }
                    // The animation starts before the ad view is delivered to
                    // popupADSuccessCallback, so the view is handed over while the animation runs.
                    loadingCompleteAnimation(openADLoader)
                    popupADSuccessCallback(adView, isExcludeNetwork)
                }
            }
        )
        popupADCoordinator?.requestAD()
    }

    // --- fun

    // region public-method

    fun actionAlwaysActivityFinished() {
        // Confirming the dialog finishes the activity through exit.
        MessageDialogHelper.confirm(
            activity = activity,
            messageResID = R.string.zenrovel_string_message_is_always_activity_finished_on_warn_text,
            action = { this.exit() }
        ).show()
    }

    /**
     * Initialization runs first in both branches, and callback runs in both.
     */
    fun checkADNetworkAndADSettings(callback: () -> Unit) {
        ADNetworkInitializer.initialize(activity)
        if (AppConstants.Setting.Advertise.network.igaWorks.appKey.isNotEmpty()) {
            callback()
        } else {
            LogTracer.e { "${NAME} (${boxViewType.name}) -> checkADNetworkAndADSettings -> AppDataStore.AppSettings.synchronization" }
            // Both synchronization results are ignored, so callback runs even when the key is
            // still empty afterwards.
            AppDataStore.AppSettings.synchronization { _, _ -> callback() }
        }
    }

    /**
     * Every terminal outcome, failure or completion, dismisses the loading dialog and finishes the
     * activity.
     */
    fun exitActivityAD() {
        val queue = ADQueueFactory.createADQueue(
            activity,
            adQueueType.second,
            object : IADQueueCallback {
                override fun onOpened() {
                    LogTracer.i { "${NAME} (${boxViewType.name}) --> exitActivity --> onOpened " }
                    loadingDialog.dismiss()
                }

                override fun onLoaded(loader: ADLoaderBase) {
                    LogTracer.i { "${NAME} (${boxViewType.name}) --> exitActivity --> onLoaded " }
                    loadingDialog.dismiss()
                    // The dialog is dismissed before show so it does not sit over the ad.
                    loader.show()
                }

                override fun onFailed(errorCode: Int) {
                    LogTracer.e { "${NAME} (${boxViewType.name}) --> exitActivity --> onFailed " }
                    loadingDialog.dismiss()
                    exit()
                }

                override fun onComplete(success: Boolean) {
                    LogTracer.i { "${NAME} (${boxViewType.name}) --> exitActivity --> onComplete " }
                    loadingDialog.dismiss()
                    exit()
                }
            }
        )
        // Shown before requestAD so that every callback has a dialog to dismiss.
        loadingDialog.show()
        // Stored so onPause, onResume and onDestroy reach the close queue.
        closeAdQueue = queue
        queue.requestAD()
    }

    /**
     * Releases whichever ad objects exist, then clears the animator; fields never created are
     * skipped.
     */
    fun onDestroy() {
        openAdQueue?.release()
        closeAdQueue?.release()
        popupADCoordinator?.release()
        boxAnimator.clear()
    }

    fun onPause() {
        openAdQueue?.onPause()
        closeAdQueue?.onPause()
        popupADCoordinator?.onPause()
    }

    fun onResume() {
        openAdQueue?.onResume()
        closeAdQueue?.onResume()
        popupADCoordinator?.onResume()
    }

    /**
     * Entry point of the open flow, e.g. showInterstitial true: load interstitial, then popup,
     * then animation, then show the interstitial; false: popup only.
     */
    fun requestInterstitial() {
        LogTracer.i { "${NAME} (${boxViewType.name}) -> requestInterstitial -> showInterstitial : $showInterstitial" }
        if (showInterstitial) {
            openAdQueue = ADQueueFactory.createADQueue(
                activity,
                adQueueType.first,
                object : IADQueueCallback {
                    override fun onOpened() {
                    }

                    override fun onLoaded(loader: ADLoaderBase) {
                        // The popup is requested only after the interstitial has loaded, and the
                        // loader is carried along so it can be shown after the animation.
                        requestPopupAdvertise(loader)
                    }

                    override fun onFailed(errorCode: Int) {
                        LogTracer.i { "${NAME} (${boxViewType.name}) -> requestInterstitial -> ondFailed -> passNoAd : $passNoAD" }
                        // With passNoAD the flow continues without an interstitial; otherwise the
                        // real errorCode reaches adOnFailed and picks its message.
                        if (passNoAD) {
                            requestPopupAdvertise()
                        } else {
                            adOnFailed(errorCode, message = "(I)")
                        }
                    }

                    override fun onComplete(success: Boolean) {
                        // Runs whatever success is, so the box is set up after the interstitial
                        // closes.
                        setBoxViewCallback()
                    }
                }
            )
            openAdQueue?.requestAD()
        } else {
            requestPopupAdvertise()
        }
    }

    fun showToast(rewardText: String) {
        // Only a reward text containing this literal triggers ticket synchronization; any other
        // text does nothing.
        if (rewardText.contains("티켓")) {
            AppDataStore.Ticket.synchronization()
        }
    }

    // --- public-method

    companion object {
        /**
         * Used as the log tag prefix in every LogTracer message.
         */
        const val NAME = "BoxViewHelper"
    }
}
