/*
 * Wraps an Int flow so that each collector receives only positive counts, by routing every value
 * through ChartCountFilter.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChartCountFlow(
    private val source: Flow<Int>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        val filter = ChartCountFilter(collector)
        source.collect(filter)
    }
}
