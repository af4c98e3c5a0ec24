/*
 * Forwards only positive counts to the wrapped collector, so zero and negative values are dropped.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class ChartCountFilter(
    private val collector: FlowCollector<Int>
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (value > 0) {
            collector.emit(value)
        }
    }
}
