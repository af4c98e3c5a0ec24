/*
 * Writes to logcat under one fixed tag through aliases: log, d and debug at debug level, i and
 * info at info, warn as a warning, and error and logError as errors with an optional throwable.
 */
package unnamed

import android.util.Log

/**
 * The app's debug logger. Every line goes to logcat under one tag.
 */
object AlsongLog {
    private const val TAG = "Alsong"

    @JvmStatic
    fun log(message: String?) {
        // A null message is logged as the text null instead of being rejected.
        Log.d(TAG, message.toString())
    }

    @JvmStatic
    fun d(message: String?) {
        Log.d(TAG, message.toString())
    }

    @JvmStatic
    fun debug(message: String?) {
        Log.d(TAG, message.toString())
    }

    @JvmStatic
    fun i(message: String?) {
        Log.i(TAG, message.toString())
    }

    @JvmStatic
    fun info(message: String?) {
        Log.i(TAG, message.toString())
    }

    @JvmStatic
    fun warn(message: String?) {
        Log.w(TAG, message.toString())
    }

    @JvmStatic
    @JvmOverloads
    fun error(message: String?, throwable: Throwable? = null) {
        Log.e(TAG, message.toString(), throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun logError(message: String?, throwable: Throwable? = null) {
        Log.e(TAG, message.toString(), throwable)
    }
}
