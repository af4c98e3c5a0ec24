package com.dorvira.splunk.internal.core

import android.os.Build
import com.dorvira.splunk.api.SendMode
import com.dorvira.splunk.api.SplunkConfig
import com.dorvira.splunk.db.SplunkEvent
import com.dorvira.splunk.internal.data.ConnectivityManagerProvider
import com.dorvira.splunk.internal.data.NetworkMonitor
import com.dorvira.splunk.internal.data.api.EventRequest
import com.dorvira.splunk.internal.data.repository.EventRepository
import com.dorvira.splunk.internal.domain.entity.CommonProperties
import com.dorvira.splunk.internal.domain.entity.AppInfo
import com.dorvira.splunk.internal.domain.entity.AppLifecycleState
import com.dorvira.splunk.internal.domain.entity.ContextMapper
import com.dorvira.splunk.internal.util.LogConfig
import com.dorvira.splunk.internal.util.LogLevel
import com.dorvira.splunk.internal.util.Logger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 이벤트 수집과 전송의 중심.
 *
 * 이벤트는 먼저 로컬 DB 에 저장되고, 네트워크가 연결되어 있는 동안 전송 과정(SendProcessTask)이
 * 전송 신호를 받아 쌓인 이벤트를 보냅니다. 전송 신호는
 * - 이벤트 저장 직후: IMMEDIATE 는 매번, BATCH 는 쌓인 수가 batchSize 에 이르렀을 때 (SendTriggerCollector)
 * - BATCH 의 주기 타이머(flushInterval)와 앱이 배경으로 갈 때 (timerChannel)
 * 에서 옵니다.
 */
internal class SplunkCore(
	appInfo: AppInfo,
	@JvmField val config: SplunkConfig,
	@JvmField val repository: EventRepository,
	networkMonitor: NetworkMonitor,
	connectivityManagerProvider: ConnectivityManagerProvider,
) {
	@JvmField
	val scope = CoroutineScope(
		SupervisorJob() + Dispatchers.IO + SplunkExceptionHandler(CoroutineExceptionHandler),
	)

	@JvmField
	val contextState = MutableStateFlow(
		CommonProperties(
			config.appId,
			appInfo.appVersion,
			appInfo.platform,
			Build.VERSION.RELEASE,
			repository.identityPreferences.auid,
			null,
			// the user id an earlier run stored (setUserId), read back as it was written
			repository.identityPreferences.preferences.run { if (contains("user_id")) getLong("user_id", 0L) else null },
		),
	)

	/**
	 * Whether the app is in the foreground; the batch timer runs only then.
	 */
	@JvmField
	val activeState = MutableStateFlow(true)

	/**
	 * Conflated, so a signal sent while a send is running is kept once and never blocks the sender.
	 */
	@JvmField
	val timerChannel = Channel<Unit>(Channel.CONFLATED)

	/**
	 * The number of stored events, emitted after each store.
	 */
	@JvmField
	val eventCount = MutableSharedFlow<Long>(extraBufferCapacity = 64)

	@JvmField
	var batchJob: Job? = null

	@JvmField
	var sendJob: Job? = null

	init {
		// The handlers are suspending lambdas written against Function2, hence the casts.
		@Suppress("UNCHECKED_CAST")
		(networkMonitor.state as Flow<AppLifecycleState>)
			.onEach(AppLifecycleHandler(this, null) as suspend (AppLifecycleState) -> Unit)
			.launchIn(scope)
		@Suppress("UNCHECKED_CAST")
		(connectivityManagerProvider.connectivityState as Flow<Boolean>)
			.onEach(NetworkStateHandler(this, null) as suspend (Boolean) -> Unit)
			.launchIn(scope)
	}

	/**
	 * Cancels any running timer and, in BATCH mode while the app is in the foreground, starts one
	 * that signals timerChannel every flushInterval.
	 */
	fun restartBatchTimer() {
		batchJob?.cancel()
		if (config.mode != SendMode.BATCH || !activeState.value) {
			return
		}
		batchJob = scope.launch {
			while (isActive) {
				delay(config.flushInterval)
				timerChannel.send(Unit)
			}
		}
	}

	/**
	 * The send process, run by SendProcessTask while the network is connected: every send signal
	 * sends the stored events.
	 */
	@Suppress("UNCHECKED_CAST")
	suspend fun runSendProcess() {
		restartBatchTimer()
		merge(timerChannel.receiveAsFlow(), SendTriggerFlow(eventCount, this) as Flow<Unit>)
			.catch(SendTriggerErrorLogger(null) as suspend FlowCollector<Unit>.(Throwable) -> Unit)
			.collect(BatchTriggerCollector(this) as FlowCollector<Unit>)
	}

	/**
	 * Stores one event with the common properties of this moment, then reports the new count.
	 */
	suspend fun trackEvent(timestamp: Long, eventName: String, eventProperties: Map<String, Any>?) {
		val event = buildMap<String, Any?> {
			put("event_name", eventName)
			putAll(ContextMapper.toMap(contextState.value))
			eventProperties?.let { putAll(it) }
		}
		repository.insertEvent(EventRequest(event, config.source, config.sourceType, timestamp))
		notifyEventCount()
	}

	suspend fun notifyEventCount() {
		eventCount.emit(repository.getEventCount())
	}

	/**
	 * Sends the stored events oldest first, batchSize at a time, deleting each batch once the
	 * collector took it. A failed send keeps the batch for the next signal.
	 */
	suspend fun sendPendingEvents() {
		while (true) {
			val events: List<SplunkEvent> = repository.getEvents(config.batchSize.toLong())
			if (events.isEmpty()) {
				return
			}
			try {
				repository.send(events)
			} catch (e: Exception) {
				if (LogConfig.isEnabled) {
					Logger.log(LogLevel.ERROR, "Failed to send ${events.size} events: ${e.message}", e)
				}
				return
			}
			repository.deleteEvents(events)
			if (LogConfig.isEnabled) {
				Logger.log(LogLevel.DEBUG, "Sent ${events.size} events", null)
			}
			if (events.size < config.batchSize) {
				return
			}
		}
	}
}
