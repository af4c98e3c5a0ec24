/*
 * Turns an SNS link screen's activity result into a LoginResult. The result goes to the callback
 * that the manager registered under the request id.
 */
package com.dorvira.altoolslogin

import android.app.Activity
import com.dorvira.altoolslogin.domain.entity.LoginResult

internal class SnsLinkResultDispatcher(
    private val manager: AltoolsLoginManager,
    private val requestId: Long,
    private val resultCode: Int
) {
    // Codes 100..104 are the custom result codes of the SNS link screen
    @Suppress("MagicNumber")
    fun dispatch() {
        // With no callback registered for this id, the result is dropped silently.
        val onLoginResult = manager.onLoginResults[requestId] ?: return
        // RESULT_OK carries no data here, and result codes that match no branch deliver nothing.
        when (resultCode) {
            Activity.RESULT_OK -> {
                onLoginResult.onResult(LoginResult.LinkSnsSuccess)
            }
            Activity.RESULT_CANCELED -> {
                onLoginResult.onResult(LoginResult.LinkSnsCancel)
            }
            100 -> {
                onLoginResult.onResult(LoginResult.LinkSnsDuplicatedSocialAccount)
            }
            101 -> {
                onLoginResult.onResult(LoginResult.LinkSnsUserCancel)
            }
            102 -> {
                onLoginResult.onResult(LoginResult.LinkSnsTokenExpired)
            }
            103 -> {
                onLoginResult.onResult(LoginResult.LinkSnsNoNetworkConnection)
            }
            104 -> {
                onLoginResult.onResult(LoginResult.LinkSnsServerError)
            }
        }
    }
}
