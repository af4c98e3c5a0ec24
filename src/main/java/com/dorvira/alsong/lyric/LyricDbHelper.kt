/*
 * Caches lyric data in a local SQLite table keyed by a string, with one row per key. Each save or
 * read stamps recent_date with the current time, and deleteOldCache drops rows not touched for 90
 * days. saveLyric parses a JSON payload before storing it, while replaceLyric stores fields that
 * are already split out. Both delete the old row and insert the new one inside a single
 * transaction. The shared instance is created lazily on first use at schema version 1030100.
 */
package com.dorvira.alsong.lyric

import android.content.ContentValues
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import unnamed.AppContextProvider
import org.json.JSONException
import org.json.JSONObject
import unnamed.LyricCacheEntry
import unnamed.AlsongLog

class LyricDbHelper(name: String,
                    factory: SQLiteDatabase.CursorFactory?,
                    version: Int) : SQLiteOpenHelper(AppContextProvider.getContext(), name, factory, version) {

    /**
     * 90 days in milliseconds (7,776,000,000); the 1000L literal keeps the product in Long, beyond
     * Int's range.
     */
    private val maxCacheAgeMillis = 1000L * 60 * 60 * 24 * 90

    @Synchronized override fun onCreate(db: SQLiteDatabase) {
        // The unique constraint on key is what limits each key to one row.
        db.execSQL("create table alsong_lyric(_id integer primary key autoincrement, key text not null unique, recent_date integer, data text not null, info_id integer, first_register text, last_register text);")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Databases older than this schema version get the three columns added in it; rows already
        // present get info_id -1 and null register names.
        if (oldVersion < 1030100) {
            db.execSQL("ALTER TABLE alsong_lyric ADD COLUMN info_id INTEGER DEFAULT -1");
            db.execSQL("ALTER TABLE alsong_lyric ADD COLUMN first_register TEXT");
            db.execSQL("ALTER TABLE alsong_lyric ADD COLUMN last_register TEXT");
        }
    }

    fun deleteOldCache() {
        AlsongLog.debug("deleteOldCache : in")
        try {
            val db = writableDatabase
            try {
                // Rows whose recent_date is earlier than now minus 90 days are deleted.
                val deleteTime = System.currentTimeMillis() - maxCacheAgeMillis
                try {
                    db.beginTransaction()
                    db.delete("alsong_lyric", "recent_date < ?", arrayOf(deleteTime.toString()))
                    db.setTransactionSuccessful()
                } catch (e: SQLiteException) {
                    AlsongLog.debug("deleteOldCache: $e")
                }
            } finally {
                db.endTransaction()
            }
        } catch (e: Exception) {
            // Any other failure, such as opening the database, is only logged.
            AlsongLog.debug(" deleteOldCache : $e")
        }
    }

    fun getCachedLyric(key: String): LyricCacheEntry? {
        val db = writableDatabase
        val mw = LyricCacheEntry()
        // The read and the timestamp update share one transaction, so a hit is committed together
        // with its new recent_date.
        db.beginTransaction()
        try {
            val cursor = db.query("alsong_lyric", arrayOf("data, info_id, first_register, last_register"), "key = ?",
                    arrayOf<String>(key), null, null, null)
            if (cursor.moveToFirst()) {
                mw.data = cursor.getString(0)
                mw.infoId = cursor.getInt(1)
                mw.firstRegister = cursor.getString(2)
                mw.lastRegister = cursor.getString(3)
            }
            cursor.close()

            // Only a found row with non-null data gets a fresh recent_date, which keeps it out of
            // reach of deleteOldCache; a miss gives -1 and nothing is committed.
            val updated = if (mw.data != null) {
                val cv = ContentValues()
                cv.put("recent_date", System.currentTimeMillis())
                db.update("alsong_lyric", cv, "key = ?", arrayOf<String>(key))
            } else {
                -1
            }
            if (updated > -1) {
                db.setTransactionSuccessful()
            }
        } finally {
            db.endTransaction()
        }
        // A stored empty data string is also reported as a miss, returning null.
        return if (mw.data.isNullOrEmpty()) null else mw
    }

    fun saveLyric(key: String, json: String?): Int {
        // A null payload returns -1 without touching the database.
        json ?: return -1

        val db = writableDatabase
        var data = ""
        var infoId: Int = -1
        var firstRegisterName = ""
        var registerName = ""

        try {
            // If the JSON cannot be parsed, data stays empty and a row with empty data is still
            // stored, which getCachedLyric reports as a miss.
            val altered = JSONObject(json)
            data = altered["lyric"] as String
            try {
                // Fields are read in order, so when one is missing or has another type, it and the
                // fields after it keep their defaults of -1 and empty strings.
                infoId = altered["info_id"] as Int
                firstRegisterName = altered["register_first_name"] as String
                registerName = altered["register_name"] as String
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: ClassCastException) {
                e.printStackTrace()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        var result: Long = -1
        db.beginTransaction()
        try {
            // Delete and insert run in one transaction, so the old row is replaced as a unit.
            db.delete("alsong_lyric", "key = ?", arrayOf<String>(key))

            val cv = ContentValues(3)
            cv.put("key", key)
            cv.put("recent_date", System.currentTimeMillis())
            cv.put("data", data)
            cv.put("info_id", infoId)
            cv.put("first_register", firstRegisterName)
            cv.put("last_register", registerName)
            result = db.insert("alsong_lyric", null, cv)
            if (result == -1L) {
                // This SQLException is not a SQLiteException, so it leaves the method after
                // endTransaction rolls back the delete.
                throw SQLException("inserting lyric to db failed!")
            }

            db.setTransactionSuccessful()
        } catch (e: SQLiteException) {
            AlsongLog.error("DB error.", e)
        } finally {
            db.endTransaction()
        }
        // Returns the new row id.
        return result.toInt()
    }

    fun replaceLyric(key: String, data: String?, infoId: Int,
                     firstRegisterName: String?, registerName: String?): Int {
        val db = writableDatabase
        var result: Long = -1
        db.beginTransaction()
        try {
            db.delete("alsong_lyric", "key = ?", arrayOf<String>(key))

            val cv = ContentValues(3)
            cv.put("key", key)
            cv.put("recent_date", System.currentTimeMillis())
            cv.put("data", data)
            cv.put("info_id", infoId)
            cv.put("first_register", firstRegisterName)
            cv.put("last_register", registerName)
            result = db.insert("alsong_lyric", null, cv)
            // Returning here skips setTransactionSuccessful, so the finally block rolls back the
            // delete and the old row stays.
            if (result == -1L) {
                return result.toInt()
            }

            db.setTransactionSuccessful()
        } catch (e: SQLiteException) {
            AlsongLog.error("DB error.", e)
        } finally {
            db.endTransaction()
        }
        return result.toInt()
    }

    companion object {
        private fun createInstance() = LyricDbHelper("AlsongLyricDB", null, 1030100)

        /**
         * Created once on first access; Kotlin's default lazy mode synchronizes the creation.
         */
        val instance: LyricDbHelper by lazy {
            createInstance()
        }
    }
}
