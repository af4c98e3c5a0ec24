/*
 * Persists equalizer presets as rows of one SQLite table with lookup, listing, counting, insert,
 * update and delete. Callers share one helper from getInstance, built with the context from
 * AppContextProvider. Each data method is synchronized on that helper and opens a readable or
 * writable database that use closes when the call ends. Failures are printed and become false,
 * null, zero or a partial list instead of being thrown; countPresets catches only SQLiteException.
 */
package com.dorvira.alsong.equalizer

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import unnamed.AppContextProvider
import unnamed.EqPreset

class EqPresetDatabase :
    SQLiteOpenHelper(AppContextProvider.getContext(), DATABASE_NAME, null, DATABASE_VERSION) {

    /**
     * Returns true only when a row with this id was removed; an unknown id deletes zero rows, and
     * any exception is printed, both giving false.
     */
    @Synchronized
    fun deleteById(id: Int): Boolean {
        try {
            this.writableDatabase.use { db ->
                val deleteRows = db.delete(TABLE, "$COLUMN_ID = ?", arrayOf(id.toString()))
                return deleteRows > 0
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    @Synchronized
    fun delete(item: EqPreset): Boolean {
        // This already holds the monitor that deleteById needs; JVM monitors are reentrant, so the
        // nested call does not block.
        return deleteById(item.id)
    }

    @Synchronized
    fun findById(id: Int): EqPreset? {
        try {
            this.readableDatabase.use { db ->
                db.query(
                    TABLE,
                    COLUMNS,
                    "$COLUMN_ID = ?",
                    arrayOf(id.toString()),
                    null,
                    null,
                    null
                )?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        // Indexes follow COLUMNS order: 0 id, 1 date, 2 name, 3 preset. Only the
                        // first matching row is read.
                        return EqPreset(
                            cursor.getInt(0),
                            cursor.getLong(1),
                            cursor.getString(2),
                            cursor.getString(3)
                        )
                    }
                }
            }
            // Reached for a null cursor or no rows, so a missing id gives null.
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }

    @Synchronized
    fun findByName(name: String): EqPreset? {
        // An empty name returns null without a query. Because name is UNIQUE, at most one row can
        // match.
        if (0 == name.length)
            return null

        try {
            this.readableDatabase.use { db ->
                db.query(
                    TABLE,
                    COLUMNS,
                    "$COLUMN_NAME = ?",
                    arrayOf(name),
                    null,
                    null,
                    null
                )?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        return EqPreset(
                            cursor.getInt(0),
                            cursor.getLong(1),
                            cursor.getString(2),
                            cursor.getString(3)
                        )
                    }
                }
            }
            return null

        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    @Synchronized
    fun countPresets(): Int {
        // COUNT(*) yields one row; the zero fallbacks cover a null cursor or a caught
        // SQLiteException, while other exceptions reach the caller.
        try {
            this.readableDatabase.use { db ->
                val cursor = db.rawQuery("SELECT COUNT(*) FROM $TABLE", null)
                cursor?.use {
                    if (it.moveToFirst()) return it.getInt(0)
                }
                return 0
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        }

        return 0
    }

    @Synchronized
    fun getAllPresets(): List<EqPreset> {
        val value = mutableListOf<EqPreset>()
        try {
            // Sorted ascending by id, so earlier-inserted presets come first.
            this.readableDatabase.use { db ->
                db.query(
                    TABLE,
                    COLUMNS,
                    null,
                    null,
                    null,
                    null,
                    COLUMN_ID
                )?.use { cursor ->
                    while (cursor.moveToNext()) {
                        val item = EqPreset(
                            cursor.getInt(0),
                            cursor.getLong(1),
                            cursor.getString(2),
                            cursor.getString(3)
                        )
                        value.add(item)
                    }
                }
            }
            return value
        } catch (e: Exception) {
            e.printStackTrace()
            // Holds whatever rows were read before the exception, possibly none.
            return value
        }
    }

    @Synchronized
    fun insert(item: EqPreset): Boolean {
        try {
            this.writableDatabase.use { db ->
                val values = ContentValues()
                // No id is put, so SQLite assigns the next AUTOINCREMENT value and item.id is
                // ignored.
                values.put(COLUMN_DATE, item.date)
                values.put(COLUMN_NAME, item.name)
                values.put(COLUMN_PRESET, item.preset)

                // A name that already exists breaks the UNIQUE constraint; under CONFLICT_ROLLBACK
                // this ends as -1 or a caught exception, and either way the result is false.
                return (db.insertWithOnConflict(
                    TABLE,
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_ROLLBACK
                ) != -1L)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    @Synchronized
    fun update(item: EqPreset): Boolean {
        try {
            this.writableDatabase.use { db ->
                val values = ContentValues()
                // The id is written with the same value the row is matched on, so the key stays
                // while date, name and preset are replaced.
                values.put(COLUMN_ID, item.id)
                values.put(COLUMN_DATE, item.date)
                values.put(COLUMN_NAME, item.name)
                values.put(COLUMN_PRESET, item.preset)
                // Renaming to another row's name fails the UNIQUE rule, and a missing id updates
                // zero rows; both return false.
                val updatedRows = db.updateWithOnConflict(
                    TABLE,
                    values,
                    "$COLUMN_ID = ?",
                    arrayOf(item.id.toString()),
                    SQLiteDatabase.CONFLICT_ROLLBACK
                )
                return updatedRows > 0
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    override fun onCreate(db: SQLiteDatabase) {
        // The NOT NULL UNIQUE name makes findByName unambiguous and makes duplicate-name writes
        // fail.
        val createQuery =
            "CREATE TABLE $TABLE ($COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT, $COLUMN_DATE INTEGER, $COLUMN_NAME TEXT NOT NULL UNIQUE, $COLUMN_PRESET TEXT);"
        db.execSQL(createQuery)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        @Volatile
        private var instance: EqPresetDatabase? = null

        private const val TABLE = "eq_preset"
        private const val DATABASE_VERSION = 1
        private const val DATABASE_NAME = "eq_preset.db"
        private const val COLUMN_ID = "id"
        private const val COLUMN_NAME = "name"
        private const val COLUMN_PRESET = "preset"
        private const val COLUMN_DATE = "date"

        /**
         * Cursor reads in every query rely on this column order.
         */
        private val COLUMNS = arrayOf(COLUMN_ID, COLUMN_DATE, COLUMN_NAME, COLUMN_PRESET)

        /**
         * Double-checked locking: the unlocked read serves later calls, and the check inside the
         * lock keeps racing first callers from building two helpers; volatile makes the published
         * instance visible to the unlocked read.
         */
        fun getInstance(): EqPresetDatabase = instance ?: synchronized(this) {
            instance ?: EqPresetDatabase().also {
                instance = it
            }
        }
    }
}
