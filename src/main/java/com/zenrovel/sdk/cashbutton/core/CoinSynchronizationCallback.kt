/*
 * Handles a coin balance reply: on success it stores the coin count in AppDataStore.Coin and
 * passes it to the caller. Both paths end with Flower.updatedReceivableBalance.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.entity.network.response.cash.ResCoinBalance
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer

internal class CoinSynchronizationCallback(
    private val callback: (coin: Int) -> Unit
) : IEnvelopeCallback<ResCoinBalance> {

    /**
     * Failure only logs, at info level, and refreshes; the caller's callback is never invoked on
     * this path.
     */
    override fun onFailure(failure: EnvelopeFailure) {
        LogTracer.i(message = CoinSynchronizationFailureMessage(failure))
        Flower.updatedReceivableBalance()
    }

    override fun onSuccess(success: ResCoinBalance) {
        LogTracer.i(message = CoinSynchronizationSuccessMessage(success))
        AppDataStore.Coin.apply {
            this.balance = success.coin
            callback(this.balance)
        }
        Flower.updatedReceivableBalance()
    }
}
