package com.navercorp.nid.oauth

/**
 * A stand-in for the Naver login SDK's sign-in callback (sign-in is not rebuilt).
 */
interface OAuthLoginCallback {
    fun onSuccess()
    fun onFailure(httpStatus: Int, message: String)
    fun onError(errorCode: Int, message: String)
}
