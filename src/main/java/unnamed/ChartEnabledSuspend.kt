/*
 * When disabled, clears the chart at once. When enabled, waits for a delay computed from the last
 * update time and the configured refresh delay, then refreshes the chart.
 */
package unnamed

import kotlinx.coroutines.delay

class ChartEnabledSuspend(
    private val viewModel: ChartViewModel
) : suspend (Boolean) -> Unit {
    override suspend operator fun invoke(isEnabled: Boolean) {
        if (!isEnabled) {
            viewModel.clearChart()
            return
        }
        val now = viewModel.stats.lastUpdate
        val refreshDelay = viewModel.settings.refreshDelay
        val delayMs = viewModel.computeDelay(now, refreshDelay)
        delay(delayMs)
        viewModel.refreshChart()
    }
}
