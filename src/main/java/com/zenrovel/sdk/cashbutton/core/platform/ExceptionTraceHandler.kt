/*
 * Records uncaught crashes whose stack traces pass through the SDK's own package and uploads them
 * later, when requestExceptionTrace is called. The instance acts as an uncaught-exception handler.
 * It builds a text trace, stores it in PrefRepository as crashLog, and then passes the crash on to
 * the handler that was the default when the instance was created. On a later request, the inner
 * log and the crash log are each posted through ApiLog. Each is cleared only when its upload
 * succeeds, so a failed upload is sent again on the next request.
 */
package com.zenrovel.sdk.cashbutton.core.platform

import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiLog
import org.joda.time.DateTime

internal class ExceptionTraceHandler : Thread.UncaughtExceptionHandler {

    companion object {
        /**
         * The message sent is the first line of the stored trace, which is the exception message
         * written by uncaughtException; for example, a trace starting "Timeout\n..." is posted
         * with the message "Timeout".
         */
        private fun fetchCrashLog() {
            try {
                val crashLog = PrefRepository.Platform.crashLog
                if (crashLog.isNotEmpty()) {
                    val message = crashLog.lines().firstOrNull() ?: "unknown error(no message)"
                    ApiLog.postCrash(message, crashLog, object : IEnvelopeCallback<ResVoid> {
                        override fun onSuccess(success: ResVoid) {
                            // The log is cleared only on success, so a failed upload leaves it in
                            // place for the next request. An empty string means nothing is
                            // pending.
                            PrefRepository.Platform.crashLog = ""
                            if (CashButtonConfig.appDeveloper) {
                                CashButtonConfig.appContext.showToast("Send Crash Log Complete !!")
                            }
                        }

                        override fun onFailure(failure: EnvelopeFailure) {
                            if (CashButtonConfig.appDeveloper) {
                                CashButtonConfig.appContext.showToast("Send Crash Log Fail !!")
                            }
                        }
                    })
                }
            } catch (exception: Exception) {
                // Any exception from reading preferences or starting the upload is printed and
                // swallowed, so requestExceptionTrace still goes on to the next log.
                exception.printStackTrace()
            }
        }

        private fun fetchInnerCrashLog() {
            try {
                val innerCrashLog = PrefRepository.Platform.innerCrashLog
                if (innerCrashLog.isNotEmpty()) {
                    // The inner log is posted under a fixed message rather than its first line. It
                    // is cleared on success in the same way as crashLog.
                    ApiLog.postCrash("!!! Very Important Error !!!", innerCrashLog, object : IEnvelopeCallback<ResVoid> {
                        override fun onSuccess(success: ResVoid) {
                            PrefRepository.Platform.innerCrashLog = ""
                            if (CashButtonConfig.appDeveloper) {
                                CashButtonConfig.appContext.showToast("Send Crash Log Complete !!")
                            }
                        }

                        override fun onFailure(failure: EnvelopeFailure) {
                            if (CashButtonConfig.appDeveloper) {
                                CashButtonConfig.appContext.showToast("Send Crash Log Fail !!")
                            }
                        }
                    })
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }

        /**
         * Sends the inner log before the crash log, and each upload clears only its own
         * preference.
         */
        fun requestExceptionTrace() {
            LogTracer.e { "ExceptionTraceHandler#requestExceptionTrace -> ${PrefRepository.Platform.crashLog}" }
            fetchInnerCrashLog()
            fetchCrashLog()
        }
    }

    /**
     * Captures whatever default handler exists when the instance is constructed. Each crash is
     * forwarded to it after recording; if it was null, nothing is forwarded.
     */
    private val handler = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, exception: Throwable) {
        try {
            try {
                // only crashes that pass through this SDK's code are stored
                var isContained = false
                // The trace layout is: the message (or "unknown error"), a timestamp, the cause's
                // frames if there is a cause, and then the exception's own frames, one per line.
                val trace = StringBuilder().apply {
                    append("${exception.message ?: "unknown error"}\n")
                    append("${DateTime().toString("yyyy.MM.dd HH:mm:ss")}\n")
                    // The cause's frames also count in the package check, so a crash wrapped
                    // outside the SDK but caused inside it is still stored.
                    exception.cause?.let { cause ->
                        append("# cause trace ---------\n")
                        append("$cause\n")
                        cause.stackTrace.forEach { trace ->
                            val temp = "$trace"
                            if (!isContained && temp.contains("com.zenrovel.sdk.cashbutton")) {
                                isContained = true
                            }
                            append("$temp\n")
                        }
                    }
                    append("# stack trace ---------\n")
                    exception.stackTrace.forEach { trace ->
                        val temp = "$trace"
                        if (!isContained && temp.contains("com.zenrovel.sdk.cashbutton")) {
                            isContained = true
                        }
                        append("$trace\n")
                    }
                }
                // A crash with no SDK frame in either trace leaves the stored crashLog untouched.
                // A new SDK crash overwrites an older one that was never sent.
                if (isContained) {
                    PrefRepository.Platform.crashLog = trace.toString()
                    LogTracer.e(message = { "ExceptionTraceHandler -> $trace" })
                }
            } catch (exception: Exception) {
                // An Exception while building or storing the trace is swallowed, so forwarding at
                // the end still happens.
                exception.printStackTrace()
            }
        } catch (throwable: Throwable) {
            // For throwables other than Exception, the original crash is still forwarded to the
            // previous handler before the new throwable is rethrown.
            handler?.uncaughtException(thread, exception)
            throw throwable
        }
        // On the normal path, the original crash is forwarded whether or not it was stored.
        handler?.uncaughtException(thread, exception)
    }

}
