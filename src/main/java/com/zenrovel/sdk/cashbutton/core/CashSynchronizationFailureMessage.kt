/*
 * Builds the error log text for a failed balance request, ending with the failure's raw value.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure

internal class CashSynchronizationFailureMessage(
    private val failure: EnvelopeFailure
) : () -> String {
    override fun invoke(): String {
        return "AppDataStore#Cash -> synchronization -> getBalance -> onFailure -> ${failure.rawValue}"
    }
}
