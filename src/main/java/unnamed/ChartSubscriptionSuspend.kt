/*
 * Emits the view model's current chart-enabled setting once into the given collector on each
 * invocation.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class ChartSubscriptionSuspend(
    private val viewModel: ChartViewModel
) : suspend (FlowCollector<Boolean>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Boolean>) {
        collector.emit(viewModel.settings.isChartEnabled)
    }
}
