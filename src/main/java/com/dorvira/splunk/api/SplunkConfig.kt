package com.dorvira.splunk.api

import com.dorvira.splunk.internal.domain.ConfigValidationException

/**
 * Splunk Analytics SDK 초기화에 필요한 설정 클래스입니다.
 *
 * 필수 파라미터([url], [token], [appId])와 선택적 파라미터로 구성됩니다.
 *
 * ## 기본 설정 (Android)
 * ```
 * Splunk.initialize(AppContext(applicationContext), SplunkConfig(
 *     url = BuildConfig.SPLUNK_HEC_URL,
 *     token = BuildConfig.SPLUNK_TOKEN,
 *     appId = "com.example.myapp"
 * ))
 * ```
 *
 * ## 사용자 식별 설정
 * ```
 * Splunk.initialize(AppContext(applicationContext), SplunkConfig(
 *     url = "https://splunk.example.com:8088",
 *     token = "your-hec-token",
 *     appId = "com.example.myapp"
 * ))
 *
 * // 코루틴 환경에서 사용자 정보 설정
 * runCatching {
 *    lifecycleScope.launch(Dispatchers.IO) {
 *       Splunk.instance.setUserId(user.userId)
 *       Splunk.instance.setUuid(user.uuid)
 *    }
 * }
 * ```
 *
 * @property url Splunk HEC 엔드포인트 URL (필수)
 * @property token Splunk HEC 인증 토큰 (필수)
 * @property appId 애플리케이션 식별자 (필수)
 * @property source Splunk 이벤트 소스 (기본값: "mobile")
 * @property sourceType Splunk 이벤트 소스 타입 (기본값: "altools:function")
 * @property mode 이벤트 전송 모드 (기본값: [SendMode.BATCH])
 * @property batchSize 배치 최대 이벤트 수 (기본값: [DEFAULT_BATCH_SIZE], 최대: [MAX_BATCH_SIZE])
 * @property flushInterval 배치 전송 간격 (밀리초, 기본값: [DEFAULT_BATCH_INTERVAL_MS], 최소: [MIN_BATCH_INTERVAL_MS])
 * @property enableLogging SDK 내부 로깅 활성화 여부 (기본값: true)
 *
 * @see Splunk.initialize
 */
data class SplunkConfig(
	val url: String,
	val token: String,
	val appId: String,
	val source: String = DEFAULT_SOURCE,
	val sourceType: String = DEFAULT_SOURCE_TYPE,
	val mode: SendMode = SendMode.BATCH,
	val batchSize: Int = DEFAULT_BATCH_SIZE,
	val flushInterval: Long = DEFAULT_BATCH_INTERVAL_MS,
	val enableLogging: Boolean = true
) {
	/**
	 * The defaults (50 events, 30_000 ms) lie within the bounds that validate enforces.
	 */
	companion object {
		/**
		 * 기본 소스값.
		 */
		@Suppress("all")
		const val DEFAULT_SOURCE = "mobile"

		/**
		 * 기본 소스 타입.
		 */
		const val DEFAULT_SOURCE_TYPE = "altools:function"

		/**
		 * 기본 배치 크기입니다.
		 */
		@Suppress("ALL")
		const val DEFAULT_BATCH_SIZE = 50

		/**
		 * 기본 배치 전송 간격입니다.
		 *
		 * 단위는 밀리초이며 30_000ms 는 30초를 의미합니다.
		 */
		@Suppress("ALL")
		const val DEFAULT_BATCH_INTERVAL_MS = 30_000L

		/**
		 * 최소 배치 크기입니다.
		 *
		 * 가장 작은 배치 크기는 1입니다.
		 */
		@Suppress("ALL")
		const val MIN_BATCH_SIZE = 1

		/**
		 * 최소 배치 전송 간격입니다.
		 *
		 * 단위는 밀리초이며 1_000ms 는 1초를 의미합니다.
		 */
		@Suppress("ALL")
		const val MIN_BATCH_INTERVAL_MS = 1_000L

		/**
		 * 최대 배치 크기입니다.
		 *
		 * 가장 큰 배치 크기는 100입니다.
		 */
		@Suppress("ALL")
		const val MAX_BATCH_SIZE = 100

		/**
		 * [SplunkConfig]의 유효성을 검증합니다.
		 *
		 * 다음 조건을 검증합니다:
		 * - [SplunkConfig.url]이 비어있지 않음
		 * - [SplunkConfig.token]이 비어있지 않음
		 * - [SplunkConfig.appId]이 비어있지 않음
		 * - [SplunkConfig.batchSize]가 1~[MAX_BATCH_SIZE] 범위
		 * - [SplunkConfig.flushInterval]가 [MIN_BATCH_INTERVAL_MS] 이상
		 *
		 * @param config 검증할 설정
		 * @throws ConfigValidationException 설정이 유효하지 않은 경우
		 */
		@Suppress("ThrowsCount")
		internal fun validate(config: SplunkConfig) {
			// Every problem is collected first, so one exception lists all invalid fields instead
			// of only the first.
			val errors = buildList {
				// isBlank treats whitespace-only values as missing. Only emptiness is checked
				// here; the URL's format is not.
				if (config.url.isBlank()) {
					add("HEC URL은 필수 입력값입니다.")
				}

				if (config.token.isBlank()) {
					add("Token은 필수 입력값입니다.")
				}

				if (config.appId.isBlank()) {
					add("App ID는 필수 입력값입니다.")
				}

				// Inclusive range: 1 and 100 pass, while 0 and 101 are rejected.
				if (config.batchSize !in MIN_BATCH_SIZE..MAX_BATCH_SIZE) {
					add("배치 크기는 $MIN_BATCH_SIZE 이상 $MAX_BATCH_SIZE 이하여야 합니다.")
				}

				// There is a lower bound only: 999 is rejected, while 1_000 and anything larger
				// pass.
				if (config.flushInterval < MIN_BATCH_INTERVAL_MS) {
					add("배치 전송 간격은 최소 $MIN_BATCH_INTERVAL_MS ms 이상이어야 합니다.")
				}
			}

			// Each message goes on its own line after the common prefix.
			if (errors.isNotEmpty()) {
				throw ConfigValidationException(
					"SplunkConfig 유효성 검증 실패: ${errors.joinToString("\n")}",
				)
			}
		}
	}
}
