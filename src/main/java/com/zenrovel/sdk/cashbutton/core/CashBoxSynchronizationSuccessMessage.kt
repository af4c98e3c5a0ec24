/*
 * Builds the info log text for a successful cash box user request, ending with the reply's raw
 * value; the string is formed only when invoke runs.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.entity.network.response.cashbox.ResCashBoxUser

internal class CashBoxSynchronizationSuccessMessage(
    private val success: ResCashBoxUser
) : () -> String {
    override fun invoke(): String {
        return "AppDataStore#CashBox -> synchronization -> getCashBoxUser -> onSuccess -> ${success.rawValue}"
    }
}
