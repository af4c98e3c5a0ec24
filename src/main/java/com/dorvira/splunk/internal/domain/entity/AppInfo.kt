package com.dorvira.splunk.internal.domain.entity

/**
 * 이벤트와 함께 보내는 앱 정보: 버전 이름(조회 실패 시 null)과 플랫폼 문자열.
 */
data class AppInfo(
	val appVersion: String?,
	val platform: String,
)
