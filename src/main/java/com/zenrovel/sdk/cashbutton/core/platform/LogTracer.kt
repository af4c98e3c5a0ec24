/*
 * Puts all SDK logging behind one flag taken from CashButtonConfig. Each level writes to
 * android.util.Log under the tag "CashButton" unless another tag is given, and the message lambda
 * is evaluated only when logging is enabled.
 */
package com.zenrovel.sdk.cashbutton.core.platform

import android.util.Log
import com.zenrovel.sdk.cashbutton.CashButtonConfig

internal object LogTracer {
    /**
     * Read once, when the object is first used, so later changes to appDeveloper or appLogging
     * have no effect.
     */
    internal val logWritable = CashButtonConfig.appDeveloper || CashButtonConfig.appLogging

    internal fun v(tag: String? = null, message: () -> String) {
        if (logWritable) Log.v(tag ?: "CashButton", message())
    }

    internal fun d(tag: String? = null, message: () -> String) {
        if (logWritable) Log.d(tag ?: "CashButton", message())
    }

    internal fun i(tag: String? = null, message: () -> String) {
        if (logWritable) Log.i(tag ?: "CashButton", message())
    }

    internal fun w(tag: String? = null, message: () -> String) {
        if (logWritable) Log.w(tag ?: "CashButton", message())
    }

    internal fun e(tag: String? = null, message: () -> String) {
        if (logWritable) Log.e(tag ?: "CashButton", message())
    }
}
