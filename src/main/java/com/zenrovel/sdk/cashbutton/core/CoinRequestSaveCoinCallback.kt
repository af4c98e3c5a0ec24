/*
 * Handles the reply to a save-coin request. On success it stores the coin balance and accumulated
 * cash in AppDataStore.Coin, passes the stored balance to the caller and calls
 * Flower.clickCashButton. On failure it passes -1, shows the failure as a toast using the given
 * context and calls Flower.updatedReceivableBalance.
 */
package com.zenrovel.sdk.cashbutton.core

import android.content.Context
import com.zenrovel.sdk.cashbutton.core.entity.network.response.cash.ResCoinBalance
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showToast
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer

internal class CoinRequestSaveCoinCallback(
    private val callback: (coin: Int) -> Unit,
    private val context: Context
) : IEnvelopeCallback<ResCoinBalance> {

    override fun onFailure(failure: EnvelopeFailure) {
        LogTracer.i(message = CoinRequestSaveCoinFailureMessage(failure))
        // The caller receives -1 here in place of a balance.
        callback(-1)
        failure.showToast(context)
        Flower.updatedReceivableBalance()
    }

    override fun onSuccess(success: ResCoinBalance) {
        LogTracer.i(message = CoinRequestSaveCoinSuccessMessage(success))
        AppDataStore.Coin.apply {
            this.balance = success.coin
            this.accumulatedCash = success.accumulatedCash
            callback(this.balance)
        }
        Flower.clickCashButton()
    }
}
