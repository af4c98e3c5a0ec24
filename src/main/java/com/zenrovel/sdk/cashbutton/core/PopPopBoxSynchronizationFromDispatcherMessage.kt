/*
 * Builds a dispatcher sync log line for the pop pop box; synchronization prints true whenever the
 * two times differ, e.g. 500 and 300.
 */
package com.zenrovel.sdk.cashbutton.core

internal class PopPopBoxSynchronizationFromDispatcherMessage(
    private val currentTime: Long,
    private val syncTime: Long
) : () -> String {
    override fun invoke(): String {
        return "AppDataStore#PopPopBox -> synchronizationFromDispatcher -> { synchronization:${currentTime != syncTime}, currentTime:$currentTime, syncTime:$syncTime }"
    }
}
