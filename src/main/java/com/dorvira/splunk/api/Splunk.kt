package com.dorvira.splunk.api

import com.dorvira.splunk.internal.core.SplunkAnalyticsImpl
import com.dorvira.splunk.internal.data.AppContextHolder
import com.dorvira.splunk.internal.data.AppInfoProvider
import com.dorvira.splunk.internal.domain.AndroidNotSupportedException
import com.dorvira.splunk.internal.domain.ConfigValidationException
import com.dorvira.splunk.internal.domain.entity.Platform
import com.dorvira.splunk.internal.util.LogConfig
import com.dorvira.splunk.internal.util.LogLevel
import com.dorvira.splunk.internal.util.Logger
import kotlinx.atomicfu.atomic

/**
 * Splunk Analytics SDK의 진입점입니다.
 *
 * 이 object를 통해 SDK 초기화 및 [SplunkAnalytics] 인스턴스에 접근할 수 있습니다.
 *
 * ## Android 초기화
 * ```
 * class MyApplication : Application() {
 *     override fun onCreate() {
 *         super.onCreate()
 *         Splunk.initialize(
 *             context = AppContext(this),
 *             config = SplunkConfig(
 *                 url = "https://splunk.example.com:8088",
 *                 token = "your-hec-token",
 *                 appId = "com.example.app"
 *             )
 *         )
 *     }
 * }
 * ```
 *
 * ## Desktop 초기화
 * ```
 * fun main() {
 *     Splunk.initialize(
 *         config = SplunkConfig(
 *             url = "https://splunk.example.com:8088",
 *             token = "your-hec-token",
 *             appId = "com.example.app"
 *         )
 *     )
 *     // ...
 * }
 * ```
 *
 * ## 이벤트 로깅
 * ```
 * Splunk.instance.logEvent("button_click", mapOf("button_name" to "login"))
 * ```
 *
 */
object Splunk {
	/**
	 * 현재 Splunk Analytics 인스턴스를 반환합니다.
	 *
	 * [initialize] 호출 전에도 접근 가능합니다.
	 */
	val instance: SplunkAnalytics
		get() = analyticsInstance

	/**
	 * Created eagerly so instance can be read before initialize, as its doc promises.
	 */
	private var analyticsInstance: SplunkAnalyticsImpl = SplunkAnalyticsImpl()
	private val isInitialized = atomic(false)

	fun initialize(context: AppContext, config: SplunkConfig) {
		initializeInternal(config) {
			AppContextHolder.appContext = context
		}
	}

	fun initialize(config: SplunkConfig) {
		initializeInternal(config) {
			// This overload has no AppContext to store, so Android callers must use the other
			// overload.
			if (AppInfoProvider.platform == Platform.ANDROID) {
				throw AndroidNotSupportedException()
			}
		}
	}

	@Suppress("TooGenericExceptionCaught")
	private fun initializeInternal(config: SplunkConfig, additionalSetup: () -> Unit) {
		// Only the first call proceeds. The flag is never reset, so a call that fails after this
		// point cannot be retried.
		if (!isInitialized.compareAndSet(false, true)) {
			if (LogConfig.isEnabled) {
				Logger.log(LogLevel.ERROR, "이미 초기화 요청이 수행된 적이 있어 이 요청은 무시됩니다.", null)
			}
			return
		}

		// Only config and platform errors reach the caller; any other failure is only logged, when
		// logging is enabled.
		runCatching {
			// Set first so every log below follows the caller's logging choice.
			LogConfig.isEnabled = config.enableLogging

			if (LogConfig.isEnabled) {
				Logger.log(LogLevel.DEBUG, "Splunk 초기화 시작", null)
			}

			// Validation runs before the platform check and the AppContext store, so a bad config
			// leaves AppContextHolder untouched.
			SplunkConfig.validate(config)
			additionalSetup()

			analyticsInstance.initialize(config)
		}.onSuccess {
			if (LogConfig.isEnabled) {
				Logger.log(LogLevel.DEBUG, "Splunk 초기화 성공", null)
			}
		}.onFailure { e ->
			when (e) {
				is ConfigValidationException,
				is AndroidNotSupportedException,
				-> throw e

				else -> {
					val message = "Splunk 초기화 실패: ${e.message}"
					if (LogConfig.isEnabled) {
						Logger.log(LogLevel.ERROR, message, e)
					}
				}
			}
		}
	}
}
