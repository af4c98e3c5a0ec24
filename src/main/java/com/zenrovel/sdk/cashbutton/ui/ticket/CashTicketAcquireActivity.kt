/*
 * Lets the user earn one cash ticket by watching an ad. onCreate shows the period and limit, fills
 * the button from the cached receivable count, then refreshes that count: with tickets left it
 * starts an ad at once, otherwise a dialog ends the screen. requestInterstitialAdvertise creates
 * an ADQueue whose callbacks drive the rest. A loaded ad is shown; a completed ad posts the ticket
 * to the inventory API and synchronizes the ticket and condition stores again; a load failure ends
 * the screen. openAdQueue holds the current queue, which is released before it is replaced and in
 * onDestroy.
 */
package com.zenrovel.sdk.cashbutton.ui.ticket

import android.app.Activity
import android.content.Intent
import android.os.Bundle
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
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.toHtml
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiInventory
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

/**
 * The cash ticket screen (the roulette's ticket button of the cash-ticket kind): an ad is watched and
 * a cash ticket is got, while the period's allowance lasts. It shares the rewarded-video ticket screen's layout.
 */
internal class CashTicketAcquireActivity : AppBaseActivity() {
    companion object {
        /**
         * This is the store item id sent with each ticket post.
         */
        private const val STORE_ITEM_ID = "cash_ticket"

        fun start(activity: Activity, close: Boolean = false) {
            // With FLAG_ACTIVITY_CLEAR_TOP, an instance already in the task is brought back and
            // the screens above it are cleared; close is handed on to the start extension.
            val intent = Intent(activity, CashTicketAcquireActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.start(intent, ActivityTransitionType.NONE.value, close)
        }
    }

    /**
     * This stays null until the first ad request.
     */
    private var openAdQueue: ADQueue? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avtcb_ly_rv_ticket_acquire_activity)
        findViewById<Button>(R.id.avt_cp_rtaa_button_acquire).setOnClickWithDebounce { requestInterstitialAdvertise() }
        findViewById<ImageView>(R.id.avt_cp_rtaa_iv_page_close).setOnClickWithDebounce { finish() }
        // Integer division turns the period into whole minutes before the suffix is added, so a
        // period of 90 shows as 1; the formatted text then goes through toHtml.
        findViewById<TextView>(R.id.avt_cp_rtaa_tv_cash_ticket_tips).text = String.format(
            getString(R.string.zenrovel_string_cash_ticket_acquire_condition),
            "${AppConstants.Setting.App.cashTicket.period / 60}분",
            AppConstants.Setting.App.cashTicket.limitCount
        ).toHtml
        // The cached count fills the button at once, before the refreshed count arrives in the
        // callback below.
        setAcquirableTicketCount(AppDataStore.TicketCondition.receivableCount)
        AppDataStore.TicketCondition.synchronizationFromDispatcher { receivableCount ->
            setAcquirableTicketCount(receivableCount)
            // For example, a refreshed count of 2 enables the button and starts an ad without a
            // tap, while 0 disables it and the confirm dialog closes the screen.
            if (receivableCount > 0) {
                requestInterstitialAdvertise()
            } else {
                MessageDialogHelper.confirm(this, R.string.zenrovel_string_cash_ticket_already_received_all_your_tickets) { finish() }.show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The queue of the last request is released along with the screen.
        openAdQueue?.release()
    }

    private fun setAcquirableTicketCount(value: Int) {
        findViewById<Button>(R.id.avt_cp_rtaa_button_acquire).let {
            // The button is enabled only while value is above zero; its label takes value and the
            // limit count as format arguments.
            it.isEnabled = value > 0
            it.text = String.format(getString(R.string.zenrovel_string_cash_ticket_acquirable_count), value, AppConstants.Setting.App.cashTicket.limitCount)
        }
    }

    private fun requestInterstitialAdvertise() {
        findViewById<ProgressBar>(R.id.avt_cp_rtaa_tv_loading_progress).toVisible(true)
        findViewById<TextView>(R.id.avt_cp_rtaa_tv_cash_ticket_acquire_tips).text = getString(R.string.zenrovel_string_cash_ticket_acquire_ready)
        // Any earlier queue is released before a new one replaces the reference, so repeated
        // requests do not leave older queues unreleased.
        openAdQueue?.release()
        openAdQueue = ADQueueFactory.createADQueue(
            activity = this,
            adQueueType = ADQueueFactory.ADQueueType.TICKET_OPEN,
            callback = object : IADQueueCallback {
                override fun onLoaded(loader: ADLoaderBase) {
                    // The ad is shown as soon as it loads, without another tap.
                    loader.show()
                }

                override fun onFailed(errorCode: Int) {
                    findViewById<ProgressBar>(R.id.avt_cp_rtaa_tv_loading_progress).toVisible(false)
                    findViewById<TextView>(R.id.avt_cp_rtaa_tv_cash_ticket_acquire_tips).text = getString(R.string.zenrovel_string_cash_ticket_acquire_collect_failed)
                    // No ad was available, so the toast's follow-up closes the screen.
                    showToast(R.string.zenrovel_string_cash_ticket_advertisement_is_insufficient) { finish() }
                }

                override fun onOpened() {}

                override fun onComplete(success: Boolean) {
                    // An ad that did not complete earns nothing: the progress hides and the screen
                    // stays open, so the button can be tried again.
                    if (!success) {
                        findViewById<ProgressBar>(R.id.avt_cp_rtaa_tv_loading_progress).toVisible(false)
                        findViewById<TextView>(R.id.avt_cp_rtaa_tv_cash_ticket_acquire_tips).text = getString(R.string.zenrovel_string_cash_ticket_acquire_collect_failed)
                        return
                    }
                    // One ticket is claimed for STORE_ITEM_ID, and only after a completed ad.
                    ApiInventory.postTicket(STORE_ITEM_ID, 1, object : IEnvelopeCallback<ResVoid> {
                        override fun onSuccess(success: ResVoid) {
                            findViewById<ProgressBar>(R.id.avt_cp_rtaa_tv_loading_progress).toVisible(false)
                            findViewById<TextView>(R.id.avt_cp_rtaa_tv_cash_ticket_acquire_tips).text = getString(R.string.zenrovel_string_cash_ticket_acquire_collect_complete)
                            // Both stores are refreshed, so the ticket total and the remaining
                            // allowance include the new ticket.
                            AppDataStore.Ticket.synchronization()
                            AppDataStore.TicketCondition.synchronizationUpdate()
                        }

                        override fun onFailure(failure: EnvelopeFailure) {
                            // The dialog's follow-up closes the screen.
                            failure.showDialog(this@CashTicketAcquireActivity) { finish() }
                        }
                    })
                }
            }
        )
        // Nothing loads until requestAD is called on the newly created queue.
        openAdQueue?.requestAD()
    }
}
