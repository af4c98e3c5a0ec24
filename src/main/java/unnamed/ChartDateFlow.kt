/*
 * Turns each date from the source into the chart-enabled setting, read from the view model at the
 * moment that date is collected.
 */
package unnamed

import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChartDateFlow(
    private val source: Flow<Date>,
    private val viewModel: ChartViewModel
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        val filter = ChartDateFilter(collector, viewModel)
        source.collect(filter)
    }
}
