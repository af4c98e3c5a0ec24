/*
 * Triggers a chart reload through the view model on each invocation.
 */
package unnamed

class ChartReloadSuspend(
    private val viewModel: ChartViewModel
) : suspend (Int) -> Unit {
    override suspend fun invoke(count: Int) {
        viewModel.reloadChart()
    }
}
