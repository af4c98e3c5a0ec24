/*
 * Builds a log line of the stored coin balance and the configured maximumCash, both read at invoke
 * time.
 */
package com.zenrovel.sdk.cashbutton.core

internal object CoinSynchronizationDescription : () -> String {
    override fun invoke(): String {
        return "AppDataStore#Coin -> synchronization -> return { coin:${AppDataStore.Coin.balance}, maximumCash: ${AppConstants.Setting.App.buttonRefresh.maximumCash} }"
    }
}
