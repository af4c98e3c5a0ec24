package app.cash.sqldelight.driver.android

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.database.sqlite.SQLiteProgram
import app.cash.sqldelight.Query
import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement
import app.cash.sqldelight.db.SqlSchema

/**
 * Stand-in for SQLDelight's Android driver (app.cash.sqldelight:android-driver, whose AAR the
 * package registry here does not serve): a SqlDriver over the framework's SQLiteOpenHelper with
 * the members the splunk SDK's database uses. Bind indexes are 0-based, as SQLDelight passes them.
 */
class AndroidSqliteDriver(
	private val schema: SqlSchema<QueryResult.Value<Unit>>,
	context: Context,
	name: String? = null,
) : SqlDriver {
	// Set while the helper creates or upgrades the file, so the schema's statements run on that
	// database instead of opening it again.
	private var openingDatabase: SQLiteDatabase? = null

	private val helper = object : SQLiteOpenHelper(context, name, null, schema.version.toInt()) {
		override fun onCreate(db: SQLiteDatabase) {
			openingDatabase = db
			try {
				schema.create(this@AndroidSqliteDriver)
			} finally {
				openingDatabase = null
			}
		}

		override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
			openingDatabase = db
			try {
				schema.migrate(this@AndroidSqliteDriver, oldVersion.toLong(), newVersion.toLong())
			} finally {
				openingDatabase = null
			}
		}
	}

	private val database: SQLiteDatabase
		get() = openingDatabase ?: helper.writableDatabase

	private val listeners = linkedMapOf<String, MutableSet<Query.Listener>>()
	private val transactions = ThreadLocal<Transaction?>()

	override fun execute(
		identifier: Int?,
		sql: String,
		parameters: Int,
		binders: (SqlPreparedStatement.() -> Unit)?,
	): QueryResult<Long> {
		val statement = database.compileStatement(sql)
		return try {
			binders?.invoke(ProgramBinder(statement))
			QueryResult.Value(statement.executeUpdateDelete().toLong())
		} finally {
			statement.close()
		}
	}

	override fun <R> executeQuery(
		identifier: Int?,
		sql: String,
		mapper: (SqlCursor) -> QueryResult<R>,
		parameters: Int,
		binders: (SqlPreparedStatement.() -> Unit)?,
	): QueryResult<R> {
		val cursor = database.rawQueryWithFactory({ _, driver, editTable, query ->
			binders?.invoke(ProgramBinder(query))
			SQLiteCursor(driver, editTable, query)
		}, sql, null, "")
		return cursor.use { mapper(CursorAdapter(it)) }
	}

	override fun newTransaction(): QueryResult<Transacter.Transaction> {
		val enclosing = transactions.get()
		val transaction = Transaction(enclosing)
		transactions.set(transaction)
		if (enclosing == null) {
			database.beginTransactionNonExclusive()
		}
		return QueryResult.Value(transaction)
	}

	override fun currentTransaction(): Transacter.Transaction? = transactions.get()

	override fun addListener(vararg queryKeys: String, listener: Query.Listener) {
		synchronized(listeners) {
			queryKeys.forEach { listeners.getOrPut(it) { linkedSetOf() }.add(listener) }
		}
	}

	override fun removeListener(vararg queryKeys: String, listener: Query.Listener) {
		synchronized(listeners) {
			queryKeys.forEach { listeners[it]?.remove(listener) }
		}
	}

	override fun notifyListeners(vararg queryKeys: String) {
		val toNotify = synchronized(listeners) {
			queryKeys.flatMapTo(linkedSetOf()) { listeners[it].orEmpty() }
		}
		toNotify.forEach { it.queryResultsChanged() }
	}

	override fun close() {
		helper.close()
	}

	private inner class Transaction(
		override val enclosingTransaction: Transaction?,
	) : Transacter.Transaction() {
		override fun endTransaction(successful: Boolean): QueryResult<Unit> {
			if (enclosingTransaction == null) {
				if (successful) {
					database.setTransactionSuccessful()
				}
				database.endTransaction()
			}
			transactions.set(enclosingTransaction)
			return QueryResult.Unit
		}
	}

	private class ProgramBinder(private val program: SQLiteProgram) : SqlPreparedStatement {
		override fun bindBytes(index: Int, bytes: ByteArray?) {
			if (bytes == null) program.bindNull(index + 1) else program.bindBlob(index + 1, bytes)
		}

		override fun bindLong(index: Int, long: Long?) {
			if (long == null) program.bindNull(index + 1) else program.bindLong(index + 1, long)
		}

		override fun bindDouble(index: Int, double: Double?) {
			if (double == null) program.bindNull(index + 1) else program.bindDouble(index + 1, double)
		}

		override fun bindString(index: Int, string: String?) {
			if (string == null) program.bindNull(index + 1) else program.bindString(index + 1, string)
		}

		override fun bindBoolean(index: Int, boolean: Boolean?) {
			bindLong(index, boolean?.let { if (it) 1L else 0L })
		}
	}

	private class CursorAdapter(private val cursor: Cursor) : SqlCursor {
		override fun next(): QueryResult<Boolean> = QueryResult.Value(cursor.moveToNext())

		override fun getString(index: Int): String? = if (cursor.isNull(index)) null else cursor.getString(index)

		override fun getLong(index: Int): Long? = if (cursor.isNull(index)) null else cursor.getLong(index)

		override fun getBytes(index: Int): ByteArray? = if (cursor.isNull(index)) null else cursor.getBlob(index)

		override fun getDouble(index: Int): Double? = if (cursor.isNull(index)) null else cursor.getDouble(index)

		override fun getBoolean(index: Int): Boolean? = getLong(index)?.let { it == 1L }
	}
}
