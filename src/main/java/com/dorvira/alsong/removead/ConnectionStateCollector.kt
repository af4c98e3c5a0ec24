/*
 * Feeds connection updates from NetworkStateReceiver into AdRemovalDialogViewModel. A DISCONNECTED
 * state cancels the running ad load and switches the dialog to Loading, while every other state is
 * ignored.
 */
package com.dorvira.alsong.removead

import kotlinx.coroutines.flow.FlowCollector
import unnamed.ConnectionState

internal class ConnectionStateCollector(private val model: AdRemovalDialogViewModel) : FlowCollector<ConnectionState> {
    override suspend fun emit(value: ConnectionState) {
        handleConnectionState(value)
    }

    private fun handleConnectionState(state: ConnectionState) {
        when (state) {
            ConnectionState.DISCONNECTED -> {
                model.loadJob.cancel()
                model.showLoading()
            }

            else -> {}
        }
    }
}
