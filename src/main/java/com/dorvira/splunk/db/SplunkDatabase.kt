package com.dorvira.splunk.db

import com.dorvira.splunk.db.splunkLibrary.newInstance
import com.dorvira.splunk.db.splunkLibrary.schema
import unnamed.QueryResult
import unnamed.SqlDriver
import unnamed.SqlSchema
import unnamed.Transacter

interface SplunkDatabase : Transacter {
  val splunkEventQueries: SplunkEventQueries

  companion object {
    /**
     * Lets callers write SplunkDatabase(driver) while the implementing class stays private inside
     * splunkLibrary.
     */
    operator fun invoke(driver: SqlDriver): SplunkDatabase = SplunkDatabase::class.newInstance(driver)

    val Schema: SqlSchema<QueryResult.Value<Unit>>
      get() = SplunkDatabase::class.schema
  }
}
