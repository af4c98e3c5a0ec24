package com.zenrovel.sdk.cashbutton.core.platform

import android.util.Log
import com.zenrovel.sdk.cashbutton.CashButtonConfig

internal object LogTracer {
    /**
     * Evaluated once, when the object is first used; later changes to the config flags are not
     * seen.
     */
    internal val logWritable = CashButtonConfig.appDeveloper || CashButtonConfig.appLogging

    internal fun v(tag: String? = null, trace: () -> String) {
        // The lambda runs only when writable, so messages are never built otherwise.
        if (logWritable) Log.v(tag ?: "CashButton", trace())
    }

    internal fun d(tag: String? = null, trace: () -> String) {
        if (logWritable) Log.d(tag ?: "CashButton", trace())
    }

    internal fun i(tag: String? = null, trace: () -> String) {
        if (logWritable) Log.i(tag ?: "CashButton", trace())
    }

    internal fun w(tag: String? = null, trace: () -> String) {
        if (logWritable) Log.w(tag ?: "CashButton", trace())
    }

    internal fun e(tag: String? = null, trace: () -> String) {
        if (logWritable) Log.e(tag ?: "CashButton", trace())
    }
}
