package com.dorvira.splunk.api

import android.content.Context

/**
 * 애플리케이션 컨텍스트를 Splunk 초기화에 전달하기 위한 클래스입니다.
 *
 * 이 클래스는 Android 환경에서 Application 컨텍스트를 감싸 Splunk SDK가
 * Android 컨텍스트에 접근할 수 있도록 합니다.
 *
 * @property context Android 애플리케이션 컨텍스트
 *
 * ## 사용 예시
 * ```
 * class MyApplication : Application() {
 *     override fun onCreate() {
 *         super.onCreate()
 *         Splunk.initialize(
 *             AppContext(this),
 *             SplunkConfig(url = "...", token = "...", appId = "...")
 *         )
 *     }
 * }
 * ```
 *
 * @see Splunk.initialize
 */
class AppContext(
	@Suppress("unused")
	val context: Context,
)
