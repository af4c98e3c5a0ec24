/*
 * Emits a LoadFailed event, carrying the native ad and its mapped error, on
 * NativeAdManager.adEvents.
 */
package unnamed

import com.applovin.mediation.MaxError

class ErrorSharedFlowEmitter(
    private val source: NativeAd,
    private val error: MaxError
) {
    suspend fun emit () {
        NativeAdManager.adEvents.emit(
            MaxAdEvent.LoadFailed(source, ErrorMapping.toAdError(error))
        )
    }
}
