package com.dorvira.splunk.internal.data.repository

import com.dorvira.splunk.db.SplunkEvent
import com.dorvira.splunk.internal.data.api.EventRequest
import com.dorvira.splunk.internal.data.api.HecSender
import com.dorvira.splunk.internal.data.api.JsonConfig
import com.dorvira.splunk.internal.data.datasource.IdentityPreferences
import com.dorvira.splunk.internal.data.datasource.LocalDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 이벤트 저장소: 로컬 DB 에 쌓고, 쌓인 이벤트를 HEC 로 보낸 뒤 지웁니다.
 */
internal class EventRepository(
	private val localDataSource: LocalDataSource,
	@JvmField val identityPreferences: IdentityPreferences,
	private val hecSender: HecSender,
) {
	private val queries get() = localDataSource.database.splunkEventQueries

	suspend fun insertEvent(request: EventRequest) = withContext(Dispatchers.IO) {
		queries.insertEvent(JsonConfig.json.encodeToString(EventRequest.serializer(), request), request.timeInMillis)
	}

	suspend fun getEventCount(): Long = withContext(Dispatchers.IO) {
		queries.getEventCount().executeAsOne()
	}

	/**
	 * Oldest first, at most limit events.
	 */
	suspend fun getEvents(limit: Long): List<SplunkEvent> = withContext(Dispatchers.IO) {
		queries.getEvents(limit).executeAsList()
	}

	/**
	 * HEC takes several events in one request as JSON objects one after another, so the stored
	 * payloads are joined by new lines.
	 */
	suspend fun send(events: List<SplunkEvent>) = withContext(Dispatchers.IO) {
		hecSender.send(events.joinToString("\n") { it.payload })
	}

	suspend fun deleteEvents(events: List<SplunkEvent>) = withContext(Dispatchers.IO) {
		queries.deleteEventsByIds(events.map { it.id })
	}
}
