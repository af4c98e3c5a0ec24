/*
 * Reports a balance request's outcome to the caller as a balance and an inspection flag. On
 * success it stores the balance in AppDataStore.Cash, then calls back with that balance and false.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.entity.network.response.cash.ResCashBalance
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer

internal class CashSynchronizationCallback(
    private val callback: (balance: Int, inspection: Boolean) -> Unit
) : IEnvelopeCallback<ResCashBalance> {

    override fun onFailure(failure: EnvelopeFailure) {
        // Failure reports a balance of 0; the flag is true only for the INSPECTION failure type.
        callback(0, failure.failureType == Envelope.FailureType.INSPECTION)
        LogTracer.e(message = CashSynchronizationFailureMessage(failure))
    }

    override fun onSuccess(success: ResCashBalance) {
        AppDataStore.Cash.balance = success.balance
        callback(success.balance, false)
        LogTracer.i(message = CashSynchronizationSuccessMessage(success))
    }
}
