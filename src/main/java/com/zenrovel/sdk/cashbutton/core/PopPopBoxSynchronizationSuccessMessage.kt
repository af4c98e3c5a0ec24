/*
 * Builds the info log text for a successful pop pop box user request, ending with the reply's raw
 * value.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.entity.network.response.poppopbox.ResPopPopBoxUser

internal class PopPopBoxSynchronizationSuccessMessage(
    private val success: ResPopPopBoxUser
) : () -> String {
    override fun invoke(): String {
        return "AppDataStore#PopPopBox -> synchronization -> getPopPopBoxUser -> onSuccess -> ${success.rawValue}"
    }
}
