/*
 * Defines the database entry point. invoke builds an implementation from a driver through the
 * splunkLibrary extension, and Schema exposes the table creation script that a driver setup can
 * run.
 */
package com.dorvira.splunk.db

import com.dorvira.splunk.db.splunkLibrary.newInstance
import com.dorvira.splunk.db.splunkLibrary.schema
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.cash.sqldelight.Transacter

interface SplunkDatabase : Transacter {
  val splunkEventQueries: SplunkEventQueries

  companion object {
    operator fun invoke(driver: SqlDriver): SplunkDatabase = SplunkDatabase::class.newInstance(driver)

    val Schema: SqlSchema<QueryResult.Value<Unit>>
      get() = SplunkDatabase::class.schema
  }
}
