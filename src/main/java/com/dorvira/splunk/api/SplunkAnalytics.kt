package com.dorvira.splunk.api

/**
 * Splunk HEC(HTTP Event Collector)를 통해 이벤트를 전송하는 인터페이스입니다.
 *
 * ## 초기화
 * ```
 * Splunk.initialize(AppContext(applicationContext), SplunkConfig(
 *     url = "https://splunk.example.com:8088",
 *     token = "your-hec-token",
 *     appId = "com.example.app"
 * ))
 * ```
 *
 * ## 이벤트 로깅
 * ```
 * Splunk.instance.logEvent("button_click", mapOf("button_name" to "login"))
 * ```
 *
 * ## 사용자 식별
 * ```
 * Splunk.instance.setUserId(12345)
 * Splunk.instance.setUuid("550e8400-e29b-41d4-a716-446655440000")
 * ```
 *
 * @see Splunk.initialize
 * @see SplunkConfig
 */
interface SplunkAnalytics {
	/**
	 * 이벤트를 Splunk에 전송합니다.
	 *
	 * @param eventName 이벤트 이름
	 * @param eventProperties 이벤트와 함께 전송할 추가 속성
	 */
	@Suppress("ALL")
	fun logEvent(
		eventName: String,
		eventProperties: Map<String, Any>? = null
	)

	/**
	 * 현재 사용자의 고유 ID를 설정합니다.
	 *
	 * 이 ID는 이후 모든 이벤트의 `common_properties`에 포함됩니다.
	 *
	 * @param userId 사용자 고유 ID
	 */
	fun setUserId(userId: Long?)

	/**
	 * 현재 사용자의 UUID를 설정합니다.
	 *
	 * 이 값은 이후 모든 이벤트의 `common_properties`에 포함됩니다.
	 *
	 * @param uuid 사용자 UUID 문자열
	 */
	fun setUuid(uuid: String?)

	/**
	 * 현재 설정된 공통 속성을 반환합니다.
	 *
	 * `common_properties`는 이후 모든 이벤트에 포함되는 속성으로,
	 * [setUserId]와 [setUuid]로 설정된 사용자 정보를 포함합니다.
	 *
	 * @return 공통 속성 맵
	 */
	fun getCommonProperties(): Map<String, Any>
}
