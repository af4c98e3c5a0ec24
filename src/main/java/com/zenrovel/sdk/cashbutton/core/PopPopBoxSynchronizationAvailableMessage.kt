/*
 * Builds a log line holding only the isAvailable flag of a pop pop box user reply.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.entity.network.response.poppopbox.ResPopPopBoxUser

internal class PopPopBoxSynchronizationAvailableMessage(
    private val success: ResPopPopBoxUser
) : () -> String {
    override fun invoke(): String {
        return "AppDataStore --> PopPopBox --> synchronization --> ${success.isAvailable}"
    }
}
