/*
 * Builds the info log text for a successful balance request, ending with the reply's raw value.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.entity.network.response.cash.ResCashBalance

internal class CashSynchronizationSuccessMessage(
    private val success: ResCashBalance
) : () -> String {
    override fun invoke(): String {
        return "AppDataStore#Cash -> synchronization -> getBalance -> onSuccess -> ${success.rawValue}"
    }
}
