/*
 * Supplies the concrete database behind SplunkDatabase. The KClass extensions let the companion
 * object create an instance and fetch the schema without exposing the private implementation
 * class. The implementation shares one driver between its transactions and the SplunkEventQueries
 * object it builds once, at construction.
 */
package com.dorvira.splunk.db.splunkLibrary

import com.dorvira.splunk.db.SplunkDatabase
import com.dorvira.splunk.db.SplunkEventQueries
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.SqlSchema
import app.cash.sqldelight.TransacterImpl
import kotlin.reflect.KClass

public val KClass<SplunkDatabase>.schema: SqlSchema<QueryResult.Value<Unit>>
  get() = SplunkDatabaseImpl.Schema

public fun KClass<SplunkDatabase>.newInstance(driver: SqlDriver): SplunkDatabase =
    SplunkDatabaseImpl(driver)

private class SplunkDatabaseImpl(
  driver: SqlDriver
) : TransacterImpl(driver), SplunkDatabase {
  override val splunkEventQueries: SplunkEventQueries = SplunkEventQueries(driver)

  public object Schema : SqlSchema<QueryResult.Value<Unit>> {
    override val version: Long
      get() = 1

    // Creates the single SplunkEvent table. Its id is generated by AUTOINCREMENT, which is why
    // insertEvent leaves that column out.
    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      driver.execute(null, """
          |CREATE TABLE SplunkEvent (
          |    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
          |    payload TEXT NOT NULL,
          |    timestamp INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      return QueryResult.Unit
    }

    // migrate runs no statements and ignores the callbacks, returning Unit for any pair of
    // versions.
    override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion
    ): QueryResult.Value<Unit> = QueryResult.Unit
  }
}
