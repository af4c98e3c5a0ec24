/*
 * Runs a full-screen flow in which the user watches a rewarded ad and then receives a cash ticket
 * from the server. onCreate refreshes the receivable-ticket condition and, when tickets remain,
 * starts the "open" ad queue automatically. A successful ad completion posts the ticket, plays a
 * flip animation and resyncs ticket data. Leaving after a ticket was acquired shows a second
 * "close" ad first, while leaving before that just finishes. The ad queues, the banner and the
 * acquired flag are shared state that the lifecycle callbacks and the ad callbacks all touch.
 */
package com.zenrovel.sdk.cashbutton.ui.ticket

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.advertise.queue.ADQueue
import com.zenrovel.sdk.cashbutton.core.advertise.queue.ADQueueFactory
import com.zenrovel.sdk.cashbutton.core.advertise.queue.IADQueueCallback
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.ADLoaderBase
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.miscellaneous.AnimatorEventCallback
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.toHtml
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce
import com.zenrovel.sdk.cashbutton.core.extension.isAlwaysFinishActivitiesEnabled
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiInventory
import com.zenrovel.sdk.cashbutton.core.widget.adboard.LinearBannerView
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import org.joda.time.LocalTime

internal class RvTicketAcquireActivity : AppBaseActivity() {

    /**
     * Last receivable count pushed to the acquire button; values of zero or less disable it.
     */
    private var acquirableTicketCount: Int = 0
    /**
     * Queue for the ad shown before the ticket is posted; it is replaced on each request and
     * released in onDestroy.
     */
    private var openAdQueue: ADQueue? = null
    /**
     * Queue for the ad shown on exit; it stays null unless a ticket was acquired and the user
     * tried to leave.
     */
    private var closeAdQueue: ADQueue? = null
    /**
     * Set only after postTicket succeeds, and read by exitActivity to decide whether an exit ad is
     * needed.
     */
    private var isTicketAcquired = false
    private val closeButtonSize = AppConstants.Setting.App.popAD.closeButtonSize

    //////////////////////////////////////////////////////////////////////////////////
    // Activity Event
    //////////////////////////////////////////////////////////////////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avtcb_ly_rv_ticket_acquire_activity)

        // Acquire
        findViewById<Button>(R.id.avt_cp_rtaa_button_acquire).setOnClickWithDebounce {
            this.requestInterstitialAdvertise()
        }
        // Exit
        findViewById<ImageView>(R.id.avt_cp_rtaa_iv_page_close).setOnClickWithDebounce {
            this.exitActivity()
        }

        // Ticket Config
        this.viewTicketConfig()

        // Receivable Count
        val rvTicketCondition = AppDataStore.RvTicketCondition
        // Shows the cached count first, so the button has text before the server sync below
        // returns.
        this.setAcquirableTicketCount(rvTicketCondition.receivableCount)
        // With the system's always-finish-activities setting on, only a warning dialog is shown
        // and the ad flow never starts, because closing that dialog exits the page.
        if (this.isAlwaysFinishActivitiesEnabled) {
            this.actionAlwaysActivityFinished()
            return
        }

        // The callback receives the synced count: a positive value starts the ad at once, and zero
        // or less shows the already-received dialog.
        rvTicketCondition.synchronizationUpdate { availableReceiveCount ->
            if (availableReceiveCount > 0) {
                this.requestInterstitialAdvertise()
            } else {
                this.actionAlreadyReceived()
            }
        }
        // The button is hidden while the ad runs and is shown again by the completion, failure or
        // cancel paths.
        this.findViewById<Button>(R.id.avt_cp_rtaa_button_acquire).toVisible(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Release failures are logged instead of thrown, so a broken banner or queue cannot crash
        // the teardown.
        try {
            this.findViewById<LinearBannerView>(R.id.avt_cp_rtaa_linearBannerView).release()
            openAdQueue?.release()
            closeAdQueue?.release()
        } catch (e: Exception) {
            LogTracer.e { "RvTicketAcquireActivity -> onDestroy -> Exception { ${e.message} }" }
        }
    }

    override fun onPause() {
        super.onPause()
        // Forwards the pause to the banner and to both queues; a queue that was never created is
        // skipped through the null-safe call.
        this.findViewById<LinearBannerView>(R.id.avt_cp_rtaa_linearBannerView).onPause()
        openAdQueue?.onPause()
        closeAdQueue?.onPause()
    }

    override fun onResume() {
        super.onResume()
        this.findViewById<LinearBannerView>(R.id.avt_cp_rtaa_linearBannerView).onResume()
        openAdQueue?.onResume()
        closeAdQueue?.onResume()
    }

    /**
     * The override leaves the body empty, so Back does nothing; the page closes only through the
     * close icon, the dialogs or the ad callbacks.
     */
    override fun onBackPressed() {
        // 잠금
    }

    //////////////////////////////////////////////////////////////////////////////////
    // Event-Processing
    //////////////////////////////////////////////////////////////////////////////////

    override fun onReceiveFlower(actionName: String) {
        super.onReceiveFlower(actionName)
        when (actionName) {
            // A broadcast that the ticket condition changed re-reads the cached count, so the
            // button follows syncs started elsewhere, including the one after a successful
            // acquire.
            Flower.ACTION_NAME_RV_TICKET_CONDITION -> {
                // The button update is posted to the main looper because it touches views.
                this.postMainLooper {
                    val rvTicketCondition = AppDataStore.RvTicketCondition
                    this.setAcquirableTicketCount(rvTicketCondition.receivableCount)
                }
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////////////
    // View
    // @Setter
    //////////////////////////////////////////////////////////////////////////////////
    private fun setAcquirableTicketCount(value: Int) {
        this.acquirableTicketCount = value
        this.findViewById<Button>(R.id.avt_cp_rtaa_button_acquire).let {
            // The button is enabled only for a positive count, so at 0 it still shows its text but
            // cannot be tapped.
            it.isEnabled = (this.acquirableTicketCount > 0)
            // Shows the current count next to the rewarded ticket limit.
            it.text = String.format(
                    this.getString(R.string.zenrovel_string_cash_ticket_acquirable_count),
                    this.acquirableTicketCount,
                    AppConstants.Setting.App.rvTicket.limitCount
            )
        }
    }

    //////////////////////////////////////////////////////////////////////////////////
    // View
    //////////////////////////////////////////////////////////////////////////////////

    // Ticket View Reset
    private fun viewTicketConfig() {
        val appSetting = AppConstants.Setting.App
        // The period is in seconds, as the plusSeconds call below uses it.
        val period = appSetting.rvTicket.period
        val limitCount = appSetting.rvTicket.limitCount

        // Builds a time of day from midnight so hours and minutes can be read off; for example,
        // 5400 seconds gives 01:30 and the text "1시간30분". Leftover seconds are dropped, so a
        // 30-second period yields empty text. Periods of a day or more wrap around, so 90000 reads
        // as 1 hour.
        val timeNow = LocalTime(0, 0).plusSeconds(period)
        val timeText = buildString {
            if (timeNow.hourOfDay > 0) {
                append("${timeNow.hourOfDay}시간")
            }
            // Minute
            if (timeNow.minuteOfHour > 0) {
                append("${timeNow.minuteOfHour}분")
            }
        }

        // Image
        this.findViewById<ImageView>(R.id.avt_cp_rtaa_iv_cash_ticket).setImageResource(R.drawable.avtcb_ir_cash_ticket_part_10)
        // Count
        this.findViewById<TextView>(R.id.avt_cp_rtaa_tv_cash_ticket_tips).let {
            // The condition string is filled with the duration text and the limit count and then
            // rendered as HTML.
            it.text = String.format(
                    this.getString(R.string.zenrovel_string_cash_ticket_acquire_condition),
                    timeText,
                    limitCount
            ).toHtml
        }
    }

    //////////////////////////////////////////////////////////////////////////////////
    // View-Action
    //////////////////////////////////////////////////////////////////////////////////

    private fun actionTicketLoading() {
        // Shows the wait text and the spinner, and resets the ticket image and tips through
        // viewTicketConfig, undoing any failed state that actionAdvertisementInsufficient left
        // behind.
        this.findViewById<TextView>(R.id.avt_cp_rtaa_tv_loading_wait).toVisible(true)
        this.findViewById<ProgressBar>(R.id.avt_cp_rtaa_tv_loading_progress).toVisible(true)

        this.findViewById<TextView>(R.id.avt_cp_rtaa_tv_loading_wait).let {
            it.text = this.getString(R.string.zenrovel_string_cash_ticket_acquire_wait).toHtml
        }
        this.findViewById<TextView>(R.id.avt_cp_rtaa_tv_cash_ticket_acquire_tips).let {
            it.text = this.getString(R.string.zenrovel_string_cash_ticket_acquire_ready)
        }
        this.viewTicketConfig()
    }

    private fun actionTicketComplete() {
        // Over 750 ms the ticket image shrinks to half size and back while spinning two full turns
        // around its vertical axis.
        val ticketAnimator = AnimatorSet().apply {
            duration = 750

            playTogether(
                    ObjectAnimator.ofFloat(this@RvTicketAcquireActivity.findViewById<ImageView>(R.id.avt_cp_rtaa_iv_cash_ticket), "scaleX", 1.0f, 0.5f, 1.0f),
                    ObjectAnimator.ofFloat(this@RvTicketAcquireActivity.findViewById<ImageView>(R.id.avt_cp_rtaa_iv_cash_ticket), "scaleY", 1.0f, 0.5f, 1.0f),
                    ObjectAnimator.ofFloat(this@RvTicketAcquireActivity.findViewById<ImageView>(R.id.avt_cp_rtaa_iv_cash_ticket), "rotationY", 0f, 720f)
            )
            addListener(object : AnimatorEventCallback() {
                // Only when the animation ends does the page show the completion text, bring back
                // the button and hide the spinner, so the button cannot be tapped mid-animation.
                override fun onAnimationEnd(animation: Animator) {
                    this@RvTicketAcquireActivity.findViewById<TextView>(R.id.avt_cp_rtaa_tv_cash_ticket_acquire_tips).let {
                        it.text = this@RvTicketAcquireActivity.getString(R.string.zenrovel_string_cash_ticket_acquire_collect_complete)
                    }
                    this@RvTicketAcquireActivity.findViewById<Button>(R.id.avt_cp_rtaa_button_acquire).toVisible(true)
                    this@RvTicketAcquireActivity.findViewById<ProgressBar>(R.id.avt_cp_rtaa_tv_loading_progress).toVisible(false)
                }
            })
        }
        ticketAnimator.start()
    }

    /**
     * Switches the tips, status text and image to the failed state. The toast's callback then
     * finishes the activity, so this path always ends the page.
     */
    private fun actionAdvertisementInsufficient(errorCode: Int = 0) {
        this.findViewById<TextView>(R.id.avt_cp_rtaa_tv_cash_ticket_tips).text = this.getString(R.string.zenrovel_string_cash_ticket_advertisement_is_insufficient)
        this.findViewById<TextView>(R.id.avt_cp_rtaa_tv_cash_ticket_acquire_tips).text = this.getString(R.string.zenrovel_string_cash_ticket_acquire_collect_failed)
        this.findViewById<ImageView>(R.id.avt_cp_rtaa_iv_cash_ticket).setImageResource(R.drawable.avtcb_ic_ticket_off)

        this.findViewById<Button>(R.id.avt_cp_rtaa_button_acquire).toVisible(true)
        this.findViewById<ProgressBar>(R.id.avt_cp_rtaa_tv_loading_progress).toVisible(false)
        showToast(
                if (errorCode == 9999)
                    R.string.zenrovel_string_advertisement_is_unknown_server
                else
                    R.string.zenrovel_string_cash_ticket_advertisement_is_insufficient
        ) {
            this.finish()
        }
    }

    private fun actionAlreadyReceived() {
        // Confirming goes through exitActivity rather than finish, so a close ad still plays if a
        // ticket was acquired earlier in this page.
        MessageDialogHelper.confirm(this, R.string.zenrovel_string_cash_ticket_already_received_all_your_tickets) {
            this@RvTicketAcquireActivity.exitActivity()
        }.show()
    }

    // 앱 설정 정책: 종료시 Activity 파괴 활성화 ( AlwaysDestroy Activities )
    private fun actionAlwaysActivityFinished() {
        MessageDialogHelper.confirm(this, R.string.zenrovel_string_message_is_always_activity_finished_on_warn_text) {
            this@RvTicketAcquireActivity.exitActivity()
        }.show()
    }

    private fun exitActivity() {
        // Without an acquired ticket the page finishes directly, and no exit ad is created.
        if (!this.isTicketAcquired) {
            this.finish()
            return
        }
        this.closeAdQueue = ADQueueFactory.createADQueue(
                activity = this,
                adQueueType = ADQueueFactory.ADQueueType.RV_TICKET_CLOSE,
                callback = object : IADQueueCallback {
                    // The loading dialog shown below stays up until the ad loads, opens, fails or
                    // completes, and each path dismisses it.
                    override fun onLoaded(loader: ADLoaderBase) {
                        this@RvTicketAcquireActivity.loadingDialog.dismiss()
                        loader.show()
                    }

                    // Failing to get an exit ad does not block leaving; the page finishes anyway.
                    override fun onFailed(errorCode: Int) {
                        this@RvTicketAcquireActivity.loadingDialog.dismiss()
                        this@RvTicketAcquireActivity.finish()
                    }

                    override fun onOpened() {
                        this@RvTicketAcquireActivity.loadingDialog.dismiss()
                    }

                    // The page finishes whether or not the exit ad completed successfully.
                    override fun onComplete(success: Boolean) {
                        this@RvTicketAcquireActivity.loadingDialog.dismiss()
                        this@RvTicketAcquireActivity.finish()
                    }
                }
        )
        // The dialog is shown before requestAD so that it already covers the page if a callback
        // arrives at once.
        this.loadingDialog.show()
        this.closeAdQueue?.requestAD()
    }

    //////////////////////////////////////////////////////////////////////////////////
    // Processing
    //////////////////////////////////////////////////////////////////////////////////

    private fun requestInterstitialAdvertise() {
        // Resets the loading UI before the request, so a retry after a failure starts from the
        // normal ticket view.
        this.actionTicketLoading()
        // The previous open queue is released before being replaced, so at most one open-ad queue
        // is alive at a time.
        this.openAdQueue?.release()
        this.openAdQueue = ADQueueFactory.createADQueue(
                activity = this,
                adQueueType = ADQueueFactory.ADQueueType.RV_TICKET_OPEN,
                callback = object : IADQueueCallback {
                    override fun onLoaded(loader: ADLoaderBase) {
                        // The ad is shown as soon as it loads; failures are handled in onFailed.
                        loader.show()
                    }

                    override fun onFailed(errorCode: Int) {
                        // The error code is passed through so that the failure toast can choose
                        // its message.
                        this@RvTicketAcquireActivity.actionAdvertisementInsufficient(errorCode)
                    }

                    override fun onOpened() {
                        // INVISIBLE keeps the layout space of the wait text while the ad covers
                        // the screen.
                        this@RvTicketAcquireActivity.findViewById<TextView>(R.id.avt_cp_rtaa_tv_loading_wait).visibility = View.INVISIBLE
                    }

                    // Requests the ticket only when the ad completed successfully; otherwise the
                    // button is restored and the progress hidden.
                    override fun onComplete(success: Boolean) {
                        if (!success) {
                            this@RvTicketAcquireActivity.findViewById<Button>(R.id.avt_cp_rtaa_button_acquire).toVisible(true)
                            this@RvTicketAcquireActivity.findViewById<ProgressBar>(R.id.avt_cp_rtaa_tv_loading_progress).toVisible(false)
                            return
                        }
                        this@RvTicketAcquireActivity.requestCashTicketing()
                    }
                }
        )
        this.openAdQueue?.requestAD()
    }

    private fun requestCashTicketing() {
        // Runs only after a successful ad completion, through the open queue's onComplete.
        ApiInventory.postTicket("e1af96f44db641a2b718bfb1d558eba4",
                2,
                object : IEnvelopeCallback<ResVoid> {
                    override fun onSuccess(success: ResVoid) {
                        // The flag is set before the animation starts, so a later exit shows the
                        // close ad even if the user leaves mid-animation.
                        this@RvTicketAcquireActivity.isTicketAcquired = true
                        this@RvTicketAcquireActivity.actionTicketComplete()
                        // Resyncs the ticket data and the receivable condition after the server
                        // accepted the ticket, and the button count then follows through the
                        // condition broadcast handled in onReceiveFlower.
                        AppDataStore.Ticket.synchronization()
                        AppDataStore.RvTicketCondition.synchronizationUpdate()
                    }

                    override fun onFailure(failure: EnvelopeFailure) {
                        // A failed post shows the failure dialog and then finishes the page.
                        // isTicketAcquired stays false, so no exit ad follows.
                        failure.showDialog(this@RvTicketAcquireActivity) {
                            this@RvTicketAcquireActivity.finish()
                        }
                    }
                }
        )
    }

    //////////////////////////////////////////////////////////////////////////////////
    // Companion
    //////////////////////////////////////////////////////////////////////////////////

    companion object {
        internal const val NAME = "RvTicketAcquireActivity"
        internal const val CODE = "00000"

        /**
         * Opens this page with no transition animation and passes close through to the start
         * extension.
         */
        fun start(activity: Activity, close: Boolean = false) {
            Intent(activity, RvTicketAcquireActivity::class.java).let {
                // With CLEAR_TOP, an instance already in the task is reused and any activities
                // above it are removed, rather than stacking a second page.
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity.start(
                        intent = it,
                        transit = ActivityTransitionType.NONE.value,
                        close = close
                )
            }
        }
    }
}
