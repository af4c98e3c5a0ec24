package com.dorvira.splunk.internal.domain.entity

/**
 * 앱의 전경/배경 상태. AppLifecycleHandler 가 ordinal 0 을 전경, 1 을 배경으로 처리합니다.
 */
enum class AppLifecycleState {
	FOREGROUND,
	BACKGROUND,
}
