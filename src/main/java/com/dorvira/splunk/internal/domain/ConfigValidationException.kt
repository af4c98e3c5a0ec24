package com.dorvira.splunk.internal.domain

/**
 * SplunkConfig 유효성 검증에 실패했을 때 발생합니다. 메시지에 잘못된 항목이 모두 담깁니다.
 */
class ConfigValidationException(message: String) : IllegalArgumentException(message)
