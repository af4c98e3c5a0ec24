/*
 * Maps each connection state to a Boolean and forwards it downstream: true only for CONNECTED,
 * false for every other state.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class ChartConnectionFilter(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<ConnectionState> {
    override suspend fun emit(value: ConnectionState) {
        val isConnected = value == ConnectionState.CONNECTED
        collector.emit(isConnected)
    }
}
