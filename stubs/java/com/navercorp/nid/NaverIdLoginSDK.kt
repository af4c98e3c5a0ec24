package com.navercorp.nid

import android.app.Activity
import android.content.Context
import com.navercorp.nid.oauth.NidOAuthErrorCode
import com.navercorp.nid.oauth.OAuthLoginCallback

/**
 * A stand-in for the Naver login SDK (sign-in is not rebuilt): the sign-in page is "completed" by
 * [userSignsIn] with an access token of the Naver account (what a user does on Naver's page, see
 * stubs.NaverServer); without it the sign-in is cancelled. The authorization code handed to the
 * app is that token.
 */
object NaverIdLoginSDK {
    private var clientId: String? = null
    private var pendingToken: String? = null
    private var accessToken: String? = null
    private var callback: OAuthLoginCallback? = null

    /** The next sign-in completes with this access token of a Naver account. */
    @JvmStatic
    fun userSignsIn(accessToken: String) {
        pendingToken = accessToken
    }

    fun initialize(context: Context, clientId: String, clientSecret: String, clientName: String) {
        this.clientId = clientId
    }

    fun logout() {
        accessToken = null
    }

    fun setCallback(callback: OAuthLoginCallback?) {
        this.callback = callback
    }

    fun login(activity: Activity?, callback: OAuthLoginCallback) {
        this.callback = callback
        val token = pendingToken
        pendingToken = null
        when {
            clientId == null -> callback.onError(-1, NidOAuthErrorCode.NOT_INITIALIZED.message)
            token == null -> callback.onFailure(0, NidOAuthErrorCode.CLIENT_USER_CANCEL.message)
            else -> {
                accessToken = token
                callback.onSuccess()
            }
        }
    }

    fun authorizationCode(): String? = accessToken

    fun getAccessToken(): String? = accessToken
}
