/*
 * Builds the log line for an exception caught during resume handling, including its message.
 */
package com.zenrovel.sdk.cashbutton.ui

internal class ResumeErrorLog(private val exception: Exception) : () -> String {
    override fun invoke(): String {
        return "ActivityEventCallbacks -> onResumed -> Exception { ${exception.message} }"
    }
}
