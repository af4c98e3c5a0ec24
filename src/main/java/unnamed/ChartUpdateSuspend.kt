/*
 * Emits true into the collector when the bottom banner is visible or its removal is already
 * tracked.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class ChartUpdateSuspend(
    private val viewModel: ChartViewModel
) : suspend (FlowCollector<Boolean>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Boolean>) {
        collector.emit(viewModel.uiState.isBottomBannerVisible || viewModel.uiState.isBannerRemovalTracked)
    }
}
