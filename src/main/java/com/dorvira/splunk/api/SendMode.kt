package com.dorvira.splunk.api

/**
 * 이벤트 전송 방식을 정의합니다.
 *
 * ## 사용 예시
 * ```
 * val config = SplunkConfig(
 *     url = "https://splunk.example.com:8088",
 *     token = "your-hec-token",
 *     appId = "com.example.app",
 *     mode = SendMode.BATCH,  // 배치 전송 모드
 *     flushInterval = 60_000,   // 60초마다 전송
 *     batchSize = 100             // 100개 도달 시 즉시 전송
 * )
 * ```
 *
 * @see SplunkConfig.mode
 * @see SplunkConfig.batchSize
 * @see SplunkConfig.flushInterval
 */
enum class SendMode {
	/**
	 * 즉시 전송: 이벤트 로깅 시 즉시 Splunk에 전송합니다.
	 */
	IMMEDIATE,

	/**
	 * 배치 전송: 지정된 시간 간격 또는 배치 크기에 도달 시 전송합니다.
	 */
	BATCH,
}
