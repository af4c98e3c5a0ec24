package com.dorvira.splunk.internal.domain

/**
 * HEC 가 2xx 이외의 상태 코드로 응답했을 때 발생합니다. 메시지는 응답 본문입니다.
 */
class HttpStatusException(message: String, val code: Int) : Exception(message)
