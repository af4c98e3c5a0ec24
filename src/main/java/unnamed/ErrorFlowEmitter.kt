/*
 * Emits a LoadFailed event, carrying the interstitial ad and its mapped error, on
 * InterstitialAdManager.adEventFlow.
 */
package unnamed

import com.applovin.mediation.MaxError

class ErrorFlowEmitter (
    private val source: InterstitialAd,
    private val error: MaxError
) {
    suspend fun emit () {
        InterstitialAdManager.adEventFlow.emit(
            MaxAdEvent.LoadFailed(source, ErrorMapping.toAdError(error))
        )
    }
}
