/*
 * Ignores the date value itself and emits the view model's current chart-enabled setting each time
 * a date arrives.
 */
package unnamed

import java.util.Date
import kotlinx.coroutines.flow.FlowCollector

class ChartDateFilter(
    private val collector: FlowCollector<Boolean>,
    private val viewModel: ChartViewModel
) : FlowCollector<Date> {
    override suspend fun emit(value: Date) {
        collector.emit(viewModel.settings.isChartEnabled)
    }
}
