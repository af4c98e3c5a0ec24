package com.dorvira.altoolslogin.domain.entity

import androidx.annotation.Keep

/**
 * 알톨스 로그인 결과
 */
@Keep
abstract class LoginResult {

    /**
     * 성공
     */
    @Keep
    object Success : LoginResult()

    /**
     * 취소
     */
    @Keep
    object Cancel : LoginResult()

    /**
     * SNS "연동" 성공
     */
    @Keep
    object LinkSnsSuccess : LoginResult()

    /**
     * SNS "연동" 실패: linktoken 만료됨.
     */
    @Keep
    object LinkSnsTokenExpired : LoginResult()

    /**
     * SNS "연동" 실패: 유저가 직접 취소
     */
    @Keep
    object LinkSnsUserCancel : LoginResult()

    /**
     * SNS "연동" 실패: 네트워크 연결 없음
     */
    @Keep
    object LinkSnsNoNetworkConnection : LoginResult()

    /**
     * SNS "연동" 실패: 중복 가입 (해당 SNS 계정이 이미 연동 된 계정이 있음)
     */
    @Keep
    object LinkSnsDuplicatedSocialAccount : LoginResult()

    /**
     * SNS "연동" 실패: 서버 에러
     */
    @Keep
    object LinkSnsServerError : LoginResult()

    /**
     * SNS "연동" 실패: 취소
     */
    @Keep
    object LinkSnsCancel : LoginResult()

    /**
     * 통합인증 성공
     */
    @Keep
    data class CertIamportSuccess(
        val certInfo: IamportCertInfo
    ) : LoginResult()

    /**
     * 통합인증 실패: 취소
     */
    @Keep
    object CertIamportCancel : LoginResult()

    /**
     * 통합인증 실패: 네트워크 연결 없음
     */
    @Keep
    object CertIamportNoNetworkConnection : LoginResult()

    /**
     * 통합인증 실패: 인증 도중 사용자가 직접 취소
     */
    @Keep
    object CertIamportUserCancel : LoginResult()

    /**
     * 통합인증 실패: 서버 에러
     */
    @Keep
    object CertIamportServerError : LoginResult()
}
