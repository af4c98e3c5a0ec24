/*
 * Turns a certification screen's activity result into a LoginResult. The result goes to the
 * callback that the manager registered under the request id.
 */
package com.dorvira.altoolslogin

import android.app.Activity
import android.content.Intent
import com.dorvira.altoolslogin.domain.entity.IamportCertInfo
import com.dorvira.altoolslogin.domain.entity.LoginResult

internal class CertResultDispatcher(
    private val manager: AltoolsLoginManager,
    private val requestId: Long,
    private val resultCode: Int,
    private val intent: Intent?
) {
    // Codes 200..202 are the custom result codes of the certification screen
    @Suppress("MagicNumber")
    fun dispatch() {
        // With no callback registered for this id, the result is dropped silently.
        val onLoginResult = manager.onLoginResults[requestId] ?: return
        // Result codes that match no branch deliver nothing.
        when (resultCode) {
            Activity.RESULT_OK -> {
                // A RESULT_OK without a certInfo extra delivers nothing to the callback.
                val certInfo = intent?.getParcelableExtra<IamportCertInfo>("certInfo")
                if (certInfo != null) {
                    onLoginResult.onResult(LoginResult.CertIamportSuccess(certInfo))
                }
            }
            Activity.RESULT_CANCELED -> {
                onLoginResult.onResult(LoginResult.CertIamportCancel)
            }
            200 -> {
                onLoginResult.onResult(LoginResult.CertIamportUserCancel)
            }
            201 -> {
                onLoginResult.onResult(LoginResult.CertIamportServerError)
            }
            202 -> {
                onLoginResult.onResult(LoginResult.CertIamportNoNetworkConnection)
            }
        }
    }
}
