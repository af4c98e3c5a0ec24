package com.dorvira.splunk.internal.domain

/**
 * HTTP 요청 자체가 실패했을 때(연결, 읽기 오류 등) 발생합니다.
 */
class NetworkException(message: String, cause: Throwable?) : Exception(message, cause)
