/*
 * Keeps DataStore values in the app's private preferences file of the given name and writes them
 * asynchronously.
 */
package com.zenvitec.buzzad.benefit.core.io

import android.content.Context

/** A DataStore in the app's preferences under the store's name. */
class PreferenceStore(context: Context, name: String) : DataStore {
    private val prefs = context.applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE)

    override fun set(key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            // A null value removes the key. Any type other than these five throws before anything
            // is written.
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is String -> editor.putString(key, value)
            else -> throw IllegalArgumentException("unsupported value type: ${value.javaClass}")
        }
        editor.apply()
    }

    /**
     * The type argument is not used. The stored value is cast unchecked, so a mismatch shows only
     * where the caller uses it, and a missing key gives null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: String, type: Class<T>): T? = prefs.all[key] as T?
}
