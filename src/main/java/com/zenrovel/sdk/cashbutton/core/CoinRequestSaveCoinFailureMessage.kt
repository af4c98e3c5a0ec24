/*
 * Builds the failed save-coin log text, ending with the server message rather than the raw value.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure

internal class CoinRequestSaveCoinFailureMessage(
    private val failure: EnvelopeFailure
) : () -> String {
    override fun invoke(): String {
        return "AppDataStore#Coin -> requestSaveCoin -> onFailure -> ${failure.serverMessage}"
    }
}
