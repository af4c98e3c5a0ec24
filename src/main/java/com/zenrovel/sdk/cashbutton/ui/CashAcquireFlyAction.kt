/*
 * Is handed to requestFlyCoin as its callback. It raises the empty-coin tip counter, adds 1 to the
 * stored cash, then asks VerifyAccountLinkHelper to verify the account for a cash-acquire action.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.VerifyAccountLinkHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.VerifyAccountActionType
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

internal class CashAcquireFlyAction(val runnable: CashAcquireRunnable) : () -> Unit {

    override fun invoke() {
        PrefRepository.Tips.showDashBoardEmptyCoinTipsCount++
        AppDataStore.Cash.plus(1)
        // CashAcquireVerifiedAction is the continuation that hands the amount back to the caller.
        VerifyAccountLinkHelper.verifyAccount(
            runnable.owner.layout.activity,
            VerifyAccountActionType.ACQUIRE_CASH,
            CashAcquireVerifiedAction(this),
        )
    }
}
