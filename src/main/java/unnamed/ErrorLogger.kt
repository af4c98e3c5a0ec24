package unnamed

import android.util.Log

/**
 * Log lines of the altools login module. report marks a line the app would also forward to its
 * crash reports; here both go to logcat.
 */
object ErrorLogger {
    private const val TAG = "AltoolsLogin"

    @JvmStatic
    @JvmOverloads
    fun log(msg: String, report: Boolean = false) {
        if (report) Log.w(TAG, msg) else Log.d(TAG, msg)
    }

    @JvmStatic
    fun debug(msg: String) {
        Log.d(TAG, msg)
    }
}
