/*
 * Runs the SQL for the SplunkEvent table through an SqlDriver: inserting, counting, reading the
 * oldest events and deleting by id. Each write calls notifyQueries with the table name. getEvents
 * and getEventCount queries register listeners on that same table name, so anyone observing them
 * is told when rows change.
 */
package com.dorvira.splunk.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.Query.Listener
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.TransacterImpl

class SplunkEventQueries(driver: SqlDriver) : TransacterImpl(driver) {
  /**
   * Columns are read by position 0, 1 and 2, matching the SELECT order in GetEventsQuery. The
   * non-null asserts rely on every column being declared NOT NULL.
   */
  public fun <T : Any> getEvents(value: Long, mapper: (
    id: Long,
    payload: String,
    timestamp: Long
  ) -> T): Query<T> = GetEventsQuery(value) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!
    )
  }

  public fun getEvents(value_: Long): Query<SplunkEvent> = getEvents(value_) { id, payload,
      timestamp ->
    SplunkEvent(
      id,
      payload,
      timestamp
    )
  }

  public fun deleteEventsByIds(eventIds: Collection<Long>): QueryResult<Long> {
    // createArguments builds one placeholder per id, so three ids give (?, ?, ?). The statement is
    // executed with a null identifier, since its text changes with the number of ids.
    val eventIdsIndexes = createArguments(count = eventIds.size)
    return driver.execute(null,
        """
        |DELETE FROM SplunkEvent
        |WHERE id IN $eventIdsIndexes
        """.trimMargin(), eventIds.size) {
            // Binds each id at the placeholder index that matches its position in the iteration
            // order.
            eventIds.forEachIndexed { index, id ->
              bindLong(index, id)
          }
      }.also {
        // Runs after the delete and alerts listeners on the SplunkEvent table, such as open
        // getEvents and getEventCount queries.
        notifyQueries(-1824137676) { emit ->
          emit("SplunkEvent")
        }
      }
  }

  public fun getEventCount(): Query<Long> {
    return Query(-1805915742, arrayOf("SplunkEvent"), driver, "SplunkEvent.sq", "getEventCount", "SELECT COUNT(*) FROM SplunkEvent") { cursor ->
      cursor.getLong(0)!!
    }
  }

  public fun insertEvent(payload: String, timestamp: Long): QueryResult<Long> {
    return driver.execute(572004408, """
        |INSERT INTO SplunkEvent(payload, timestamp)
        |VALUES (?, ?)
        """.trimMargin(), 2) {
          // Parameters bind by zero-based position, so payload fills the first ? and timestamp the
          // second. The id is left to the AUTOINCREMENT column.
          bindString(0, payload)
          bindLong(1, timestamp)
      }.also {
        notifyQueries(572004408) { emit ->
          emit("SplunkEvent")
        }
      }
  }

  /**
   * The SQL is not run when this object is built; it runs each time execute is called, using the
   * row limit held in value.
   */
  inner class GetEventsQuery<out T : Any>(
    val value: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // Returns at most value rows, oldest timestamp first. With value 2 and events stamped 5, 1
      // and 9, it yields the events stamped 1 and 5.
      return driver.executeQuery(673569446, """
          |SELECT SplunkEvent.id, SplunkEvent.payload, SplunkEvent.timestamp FROM SplunkEvent
          |ORDER BY timestamp ASC
          |LIMIT ?
          """.trimMargin(), mapper, 1) {
            bindLong(0, value)
        }
    }

    /**
     * Listeners attach to the table name, so the notifications sent by insertEvent and
     * deleteEventsByIds reach them.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("SplunkEvent", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("SplunkEvent", listener = listener)
    }

    override fun toString(): String = "SplunkEvent.sq:getEvents"
  }
}
