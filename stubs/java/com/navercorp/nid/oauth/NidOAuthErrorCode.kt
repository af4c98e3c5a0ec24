package com.navercorp.nid.oauth

/**
 * A stand-in for the Naver login SDK's error codes (sign-in is not rebuilt).
 */
enum class NidOAuthErrorCode(val message: String) {
    CLIENT_USER_CANCEL("user_cancel"),
    NOT_INITIALIZED("not_initialized"),
}
