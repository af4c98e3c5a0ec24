/*
 * Builds the error log text for a failed cash box user request, ending with the failure's raw
 * value; the string is formed only when invoke runs.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure

internal class CashBoxSynchronizationFailureMessage(
    private val failure: EnvelopeFailure
) : () -> String {
    override fun invoke(): String {
        return "AppDataStore#CashBox -> synchronization -> getCashBoxUser -> onFailure -> ${failure.rawValue}"
    }
}
