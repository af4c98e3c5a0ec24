package com.zenrovel.sdk.cashbutton.core.common

import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

/**
 * Which tip the dashboard's bubble shows, from the stored tip flags and what the dock offers now.
 * DashBoardBubbleTips reads them in its own priority order.
 */
internal object BubbleTipsHelper {
    /** the empty-coin tip is shown at most this many times */
    private const val EMPTY_COIN_TIPS_LIMIT = 3

    val isStatusBarTip: Boolean
        get() = PrefRepository.Tips.showNotifyTips && PrefRepository.Tips.messageNotifyTips.isNotEmpty()

    val isAttendanceBoxButtonTip: Boolean
        get() = AppDataStore.AttendanceBox.isAvailable()

    val isCashButtonTip: Boolean
        get() = PrefRepository.Tips.showCashButtonTips

    val isEmptyCoinTip: Boolean
        get() = AppDataStore.Coin.balance == 0 && PrefRepository.Tips.showDashBoardEmptyCoinTipsCount < EMPTY_COIN_TIPS_LIMIT

    val isTicketButtonTip: Boolean
        get() = PrefRepository.Ticket.use && (AppDataStore.TicketCondition.receivableCount + AppDataStore.RvTicketCondition.receivableCount) > 0

    val isCashBoxTip: Boolean
        get() = AppDataStore.CashBox.isAvailable()

    val isPopPopBoxTip: Boolean
        get() = AppDataStore.PopPopBox.isAvailable()

    val hasTips: Boolean
        get() = isStatusBarTip || isAttendanceBoxButtonTip || isCashButtonTip || isEmptyCoinTip || isTicketButtonTip || isCashBoxTip || isPopPopBoxTip

    /** a closed tip is used up: the status-bar and cash button tips once, the empty-coin tip counts */
    fun closeWithCondition() {
        when {
            isStatusBarTip -> PrefRepository.Tips.showNotifyTips = false
            isAttendanceBoxButtonTip -> {}
            isCashButtonTip -> PrefRepository.Tips.showCashButtonTips = false
            isEmptyCoinTip -> PrefRepository.Tips.showDashBoardEmptyCoinTipsCount += 1
        }
    }
}
