package com.dorvira.splunk.db

import unnamed.Query2
import unnamed.Query2.Marker
import unnamed.QueryFactory
import unnamed.QueryResult
import unnamed.SqlCursor
import unnamed.SqlDriver
import unnamed.TransacterImpl

class SplunkEventQueries(driver: SqlDriver) : TransacterImpl(driver) {
  /**
   * The non-null assertions hold because the schema declares every column NOT NULL.
   */
  public fun <T : Any> getEvents(value: Long, mapper: (
    id: Long,
    payload: String,
    timestamp: Long
  ) -> T): Query2<T> = GetEventsQuery(value) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!
    )
  }

  public fun getEvents(value_: Long): Query2<SplunkEvent> = getEvents(value_) { id, payload,
      timestamp ->
    SplunkEvent(
      id,
      payload,
      timestamp
    )
  }

  public fun deleteEventsByIds(eventIds: Collection<Long>): QueryResult<Long> {
    // One placeholder per id, so the SQL text changes with eventIds.size and no fixed statement
    // identifier is passed.
    val eventIdsIndexes = createArguments(count = eventIds.size)
    return driver.execute(null,
        """
        |DELETE FROM SplunkEvent
        |WHERE id IN $eventIdsIndexes
        """.trimMargin(), eventIds.size) {
            // Bind indexes start at zero and follow the collection's iteration order to fill the
            // placeholders.
            eventIds.forEachIndexed { index, id ->
              bindLong(index, id)
          }
      }.also {
        // Emitting the table name wakes listeners registered for SplunkEvent, so getEvents and
        // getEventCount results re-run.
        notifyQueries(-1824137676) {
          emit("SplunkEvent")
        }
      }
  }

  public fun getEventCount(): Query2<Long> {
    return QueryFactory.createQuery(-1805915742, arrayOf("SplunkEvent"), driver, "SplunkEvent.sq", "getEventCount", "SELECT COUNT(*) FROM SplunkEvent") { cursor ->
      cursor.getLong(0)!!
    }
  }

  public fun insertEvent(payload: String, timestamp: Long): QueryResult<Long> {
    return driver.execute(572004408, """
        |INSERT INTO SplunkEvent(payload, timestamp)
        |VALUES (?, ?)
        """.trimMargin(), 2) {
          // Indexes 0 and 1 fill the two placeholders in order: payload, then timestamp.
          bindString(0, payload)
          bindLong(1, timestamp)
      }.also {
        notifyQueries(572004408) {
          emit("SplunkEvent")
        }
      }
  }

  /**
   * Returns at most value rows, oldest timestamp first. For example, value 50 yields the 50
   * earliest events.
   */
  inner class GetEventsQuery<out T : Any>(
    val value: Long,
    mapper: (SqlCursor) -> T
  ) : Query2<T>(mapper) {
    override fun <R : Any> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      return driver.executeQuery(673569446, """
          |SELECT SplunkEvent.id, SplunkEvent.payload, SplunkEvent.timestamp FROM SplunkEvent
          |ORDER BY timestamp ASC
          |LIMIT ?
          """.trimMargin(), mapper, 1) {
            bindLong(0, value)
        }
    }

    override fun addListener(listener: Marker) {
      driver.addListener(arrayOf("SplunkEvent"), listener)
    }

    override fun removeListener(listener: Marker) {
      driver.removeListener(arrayOf("SplunkEvent"), listener)
    }

    override fun toString(): String = "SplunkEvent.sq:getEvents"
  }
}
