package com.dorvira.splunk.internal.domain.entity

/**
 * SDK 가 동작하는 플랫폼. AppInfoProvider 가 ordinal 로 문자열을 고르므로 순서를 바꾸지 않습니다.
 */
enum class Platform {
	ANDROID,
	IOS,
}
