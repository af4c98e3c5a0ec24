package app.cash.sqldelight.driver.android

import android.content.Context
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.cash.sqldelight.driver.jdbc.sqlite.JdbcSqliteDriver
import java.util.Properties

/**
 * Stand-in for SQLDelight's Android driver (app.cash.sqldelight:android-driver, whose AAR the
 * package registry here does not serve). It opens the database file the Android driver would open
 * (Context.getDatabasePath(name); in memory when name is null) with SQLDelight's own SQLite driver,
 * which creates or migrates the schema by the file's user_version as the Android driver does, and
 * whose SQLite runs on every machine the tests run on.
 */
class AndroidSqliteDriver(
	schema: SqlSchema<QueryResult.Value<Unit>>,
	context: Context,
	name: String? = null,
) : SqlDriver by JdbcSqliteDriver(url(context, name), Properties(), schema)

private fun url(context: Context, name: String?): String {
	if (name == null) {
		return JdbcSqliteDriver.IN_MEMORY
	}
	val file = context.getDatabasePath(name)
	file.parentFile?.mkdirs()
	return "jdbc:sqlite:" + file.absolutePath
}
