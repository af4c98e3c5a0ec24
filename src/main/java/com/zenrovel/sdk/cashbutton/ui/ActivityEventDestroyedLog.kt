/*
 * Builds, on invoke, a log line with the exception's message from an activity-destroyed callback.
 */
package com.zenrovel.sdk.cashbutton.ui

internal class ActivityEventDestroyedLog constructor(private val e: Exception) : () -> String {
    override fun invoke() = "ActivityEventCallbacks -> onDestroyed -> Exception { ${e.message} }"
}
