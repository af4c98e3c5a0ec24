/*
 * Emits a LoadTry event for its ad on InterstitialAdManager's shared flow.
 */
package unnamed

class ActionCollector(
    private val handler: InterstitialAd
) {
    suspend fun collect() {
        InterstitialAdManager.adEventFlow.emit(
            MaxAdEvent.LoadTry(handler)
        )
    }
}
