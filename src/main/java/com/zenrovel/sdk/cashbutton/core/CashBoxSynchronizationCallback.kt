/*
 * Applies a cash box user reply to AppDataStore.CashBox and then notifies the caller. On failure
 * it logs an error and still invokes the callback, so the caller hears back on both paths.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.entity.network.response.cashbox.ResCashBoxUser
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer

internal class CashBoxSynchronizationCallback(
    private val callback: () -> Unit
) : IEnvelopeCallback<ResCashBoxUser> {

    override fun onFailure(failure: EnvelopeFailure) {
        LogTracer.e(message = CashBoxSynchronizationFailureMessage(failure))
        callback()
    }

    override fun onSuccess(success: ResCashBoxUser) {
        AppDataStore.CashBox.apply {
            available = success.isAvailable
            first = success.isFirst
            showInterstitial = success.showInterstitial
            // Runs after the three flags are written, so the callback sees the new state;
            // setTimeChecker follows it.
            callback()
            setTimeChecker()
        }
        LogTracer.i(message = CashBoxSynchronizationSuccessMessage(success))
    }
}
