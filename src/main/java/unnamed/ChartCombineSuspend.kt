/*
 * Returns true only when the network is available, no blocking load is running and the chart is
 * disabled.
 */
package unnamed

class ChartCombineSuspend : suspend (Boolean, Boolean, Boolean) -> Boolean {
    override suspend operator fun invoke(
        isNetworkAvailable: Boolean,
        isBlockingLoading: Boolean,
        isChartEnabled: Boolean
    ): Boolean {
        return isNetworkAvailable && !isBlockingLoading && !isChartEnabled
    }
}
