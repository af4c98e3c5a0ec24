/*
 * Polls the server for client events and keeps the local data boxes in sync while the user is
 * logged in. A 2-minute countdown timer ticks about every 30 seconds. Each tick fetches one client
 * event and triggers four box synchronizations. When the timer finishes, it refreshes the coin
 * balance and schedules start() again on the main looper. allowDispatcher() must run before
 * start() will do anything. requestNotifyAction() is a one-off sync path that only acts while
 * polling is not running, and it is throttled by a persisted timestamp. Server event strings are
 * routed to a cash refresh, an offer-wall update, mark handling or notify tips.
 */
package com.zenrovel.sdk.cashbutton.core.flow

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.entity.network.response.client.ResEvent
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiClient
import org.joda.time.DateTime

object FlowEventDispatcher {
    private const val NAME = "FlowEventDispatcher"

    /**
     * Set only through allowDispatcher(), and nothing in this object resets it to false, so once
     * allowed, start() depends only on login.
     */
    private var allowed = false
    /**
     * True from start() until stop(). It stays true during the delay between onFinish and the
     * restart, so requestNotifyAction keeps skipping during that gap.
     */
    private var isRunning = false
    /**
     * Tracks whether the timer is actually counting, so a second start() does not restart a
     * running timer.
     */
    private var isTicking = false

    private const val millisInFuture: Long = 120_000 // 2 min
    /**
     * Minimum gap in milliseconds between two notify-driven syncs, measured against
     * PrefRepository.Platform.syncTimeNotifyService.
     */
    private const val millisInFutureForNotifyService: Long = 58_000
    private const val countDownInterval: Long = 30_000

    /**
     * Each tick repeats the login check, because the user may log out while the timer is counting.
     */
    private val countDownTimer: CountDownTimer = object : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            LogTracer.i { "$NAME -> CountDownTimer -> onTick -> { snoozeExpire : ${PrefRepository.Config.snoozeExpireDate} }" }
            if (AppConstants.Account.isLogin()) {
                requestClientEvent()

                AppDataStore.CashBox.synchronizationFromDispatcher()
                AppDataStore.PopPopBox.synchronizationFromDispatcher()
                AppDataStore.AttendanceBox.synchronizationFromDispatcher()
                AppDataStore.TicketCondition.synchronizationFromDispatcher()
            }
        }

        override fun onFinish() {
            LogTracer.i { "$NAME -> CountDownTimer -> onFinish -> { snoozeExpire : ${PrefRepository.Config.snoozeExpireDate} }" }
            // Cleared before the delayed start() so that start() sees the timer as idle and starts
            // it again.
            isTicking = false
            // If the user is logged out here, no restart is scheduled and polling ends even though
            // isRunning stays true.
            if (AppConstants.Account.isLogin()) {
                requestCoinBalance()
                // restart the polling cycle after one interval
                Handler(Looper.getMainLooper()).postDelayed({ start() }, countDownInterval)
            }
        }
    }

    /**
     * Entry point that opens the allowed gate and tries to start polling at once.
     */
    fun allowDispatcher() {
        LogTracer.i { "$NAME -> allowDispatcher" }
        this.setAllowed(true)
        this.start()
    }

    fun isRunning(): Boolean = isRunning
    private fun setAllowed(value: Boolean) {
        if (allowed != value) {
            allowed = value
        }
    }

    /**
     * Sync path driven from outside the timer. Example: last sync at 1,000,000 ms and now
     * 1,050,000 gives 50,000, which is below 58,000, so nothing happens; at 1,060,000 the gap is
     * 60,000, so it syncs. Unlike a tick, it refreshes the coin balance rather than fetching a
     * client event.
     */
    fun requestNotifyAction() {
        if (AppConstants.Account.isLogin()) {
            if (isRunning) {
                LogTracer.i { "$NAME -> requestNotifyAction -> isRunning -> return" }
                return
            }
            DateTime.now().millis.also {
                if (it - PrefRepository.Platform.syncTimeNotifyService >= millisInFutureForNotifyService) {
                    requestCoinBalance()

                    AppDataStore.CashBox.synchronizationFromDispatcher()
                    AppDataStore.PopPopBox.synchronizationFromDispatcher()
                    AppDataStore.AttendanceBox.synchronizationFromDispatcher()
                    AppDataStore.TicketCondition.synchronizationFromDispatcher()
                    // The timestamp is stored only after a sync is triggered, so skipped calls do
                    // not push the window forward.
                    PrefRepository.Platform.syncTimeNotifyService = it
                    LogTracer.i { "$NAME -> requestNotifyAction -> sync -> true -> { requestCoinBalance(), synchronizationFromDispatcher() } " }
                } else {
                    LogTracer.i { "$NAME -> requestNotifyAction -> sync -> false -> syncTime:${it - PrefRepository.Platform.syncTimeNotifyService}" }
                }
            }
        } else {
            LogTracer.i { "$NAME -> requestNotifyAction -> isLogin -> false -> return" }
        }
    }

    /**
     * Does nothing unless allowed and logged in. If the timer is already ticking, it only marks
     * the dispatcher as running.
     */
    fun start() {
        if (allowed && AppConstants.Account.isLogin()) {
            isRunning = true
            if (!isTicking) {
                isTicking = true
                countDownTimer.start()
                LogTracer.i { "$NAME -> CountDownTimer -> onStart -> success" }
            }
        }
        LogTracer.i { "$NAME -> CountDownTimer -> onStart -> { allowed:$allowed, isLogin:${AppConstants.Account.isLogin()}, isRunning:${isRunning()}, isTicking:${isTicking} }" }
    }

    /**
     * Cancels the timer but not a restart already posted by onFinish.
     */
    fun stop() {
        isRunning = false
        if (isTicking) {
            isTicking = false
            countDownTimer.cancel()
            LogTracer.i { "$NAME -> CountDownTimer -> onStop" }
        }
    }

    internal fun requestCashBalance() {
        // The callback is empty, so the sync result is ignored here.
        AppDataStore.Cash.synchronization { state, feature -> }
    }

    internal fun requestCoinBalance() {
        AppDataStore.Coin.synchronization()
    }

    /**
     * Event names are compared case-insensitively, and the first match in the chain wins.
     */
    internal fun requestClientEvent() {
        if (!AppConstants.Account.isLogin()) {
            return
        }
        ApiClient.getEvent(object : IEnvelopeCallback<ResEvent> {
            override fun onSuccess(success: ResEvent) {
                LogTracer.i { "$NAME -> requestClientEvent -> getEvent -> onSuccess -> ${success.rawValue}" }
                success.onEvent?.let { onEventEntity ->
                    if (onEventEntity.event.equals(Flower.Event.Type.POLLING_CASH_ON_UPDATE_BALANCE.value, true)) {
                        requestCashBalance()
                        LogTracer.i { "$NAME -> requestClientEvent -> getEvent -> onSuccess -> Cash.onUpdateBalance -> requestBalance()" }
                        return
                    } else if (onEventEntity.event.equals(Flower.Event.Type.POLLING_OFFERWALL_ON_LIST_UPDATE.value, true)) {
                        Flower.offerWallListUpdate()
                        LogTracer.i { "$NAME -> requestClientEvent -> getEvent -> onSuccess -> OfferWall.onListUpdate -> Flower.offerWallListUpdate()" }
                        return
                    } else if (onEventEntity.event.equals(Flower.Event.Type.POLLING_MARKER_ON_MARK.value, true)) {
                        // A mark event without data does nothing, not even the cash refresh, yet
                        // still returns.
                        onEventEntity.data?.let { contentObject ->
                            requestCashBalance()
                            updateMark(
                                markType = contentObject.toStringValue("type"),
                                markName = contentObject.toStringValue("name")
                            )
                            LogTracer.i { "$NAME -> requestClientEvent -> getEvent -> onSuccess -> Marker.onMark -> updateMark()" }
                        }
                        return
                    } else if (onEventEntity.event.equals(Flower.Event.Type.POLLING_NOTIFYCATION_ON_NOTIFY.value, true)) {
                        // Only a non-empty message sets the persisted tip flag and text before
                        // Flower.notifyTips() is called.
                        onEventEntity.data?.toStringValue("message")?.let {
                            if (it.isNotEmpty()) {
                                PrefRepository.Tips.showNotifyTips = true
                                PrefRepository.Tips.messageNotifyTips = it
                                Flower.notifyTips()
                                LogTracer.i { "$NAME -> requestClientEvent -> getEvent -> onSuccess -> Notification.onNotify -> Flower.notifyTips() $it" }
                            }
                        }
                    }
                }
            }

            override fun onFailure(failure: EnvelopeFailure) {
                LogTracer.i { "$NAME -> requestClientEvent -> getEvent -> onFailure -> ${failure.rawValue}" }
            }
        })
    }

    internal fun updateMark(markType: String?, markName: String?) {
        // Case-sensitive check. Any NEW mark updates the menu, but only the two list names also
        // set the cash-balance new flag.
        if (markType == Flower.Event.MarketType.NEW.value) {
            LogTracer.i { "$NAME -> updateMark -> markType:$markType -> markName: $markName" }
            when (markName) {
                Flower.Event.MarketName.OFFERWALL_REWARD_LIST.value, Flower.Event.MarketName.NEWS_PICK_LIST.value -> {
                    PrefRepository.IsNew.setCashBalance(true)
                }
            }
            Flower.menuOnMarkUpdate()
        }
    }

}
