/*
 * Turns a flow of connection states into a Boolean flow by wrapping each downstream collector in
 * ChartConnectionFilter whenever it is collected.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChartConnectionFlow(
    private val source: Flow<ConnectionState>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        val filter = ChartConnectionFilter(collector)
        source.collect(filter)
    }
}
