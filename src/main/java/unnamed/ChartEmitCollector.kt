/*
 * Passes each collected ad event straight to the view model's handleChartList.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class ChartEmitCollector(
    private val viewModel: ChartViewModel
) : FlowCollector<MaxAdEvent> {
    override suspend fun emit(value: MaxAdEvent) {
        viewModel.handleChartList(value)
    }
}
