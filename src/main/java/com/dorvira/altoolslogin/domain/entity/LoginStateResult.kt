package com.dorvira.altoolslogin.domain.entity

import androidx.annotation.Keep

/**
 * 알톨스 로그인/자동로그인 결과
 */
@Keep
sealed class LoginStateResult {

    /**
     * 로그인 성공했으며, 토큰 만료 또한 되지 않은 상태
     */
    @Keep
    object LoggedIn : LoginStateResult()

    /**
     * 로그인 되지 않았음
     */
    @Keep
    object NotLoggedIn : LoginStateResult()

    /**
     * 로그인 되어있었지만, 토큰이 만료된 상태
     */
    @Keep
    object TokenExpired : LoginStateResult()
}
