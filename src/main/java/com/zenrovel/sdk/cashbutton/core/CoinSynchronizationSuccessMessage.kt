/*
 * Builds the info log text for a successful coin synchronization, ending with the reply's raw
 * value.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.entity.network.response.cash.ResCoinBalance

internal class CoinSynchronizationSuccessMessage(
    private val success: ResCoinBalance
) : () -> String {
    override fun invoke(): String {
        return "AppDataStore#Coin -> synchronization -> onSuccess -> ${success.rawValue}"
    }
}
