/*
 * Applies a pop pop box user reply to AppDataStore.PopPopBox by copying the availability, first
 * and interstitial flags, then calls back and runs setTimeChecker. On failure it calls back before
 * logging, so the caller hears back on both paths.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.entity.network.response.poppopbox.ResPopPopBoxUser
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer

internal class PopPopBoxSynchronizationCallback(
    private val callback: () -> Unit
) : IEnvelopeCallback<ResPopPopBoxUser> {

    override fun onFailure(failure: EnvelopeFailure) {
        callback()
        LogTracer.e(message = PopPopBoxSynchronizationFailureMessage(failure))
    }

    override fun onSuccess(success: ResPopPopBoxUser) {
        // The availability line is logged at error level, ahead of the info log that follows the
        // update.
        LogTracer.e(message = PopPopBoxSynchronizationAvailableMessage(success))
        AppDataStore.PopPopBox.apply {
            available = success.isAvailable
            first = success.isFirst
            showInterstitial = success.showInterstitial
            callback()
            setTimeChecker()
        }
        LogTracer.i(message = PopPopBoxSynchronizationSuccessMessage(success))
    }
}
