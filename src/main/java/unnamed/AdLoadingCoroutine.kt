/*
 * Emits one Loaded event, with metadata built from the ad, onto the manager's shared ad event
 * flow.
 */
package unnamed

import com.applovin.mediation.MaxAd

internal class AdLoadingCoroutine(
    private val source: InterstitialAd,
    private val ad: MaxAd,
) {
    suspend fun emitLoaded() {
        InterstitialAdManager.adEventFlow.emit(
            MaxAdEvent.Loaded(source, EstAdMetaData.fromMaxAd(ad)),
        )
    }
}
