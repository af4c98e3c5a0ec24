/*
 * Wraps a MAX ad's metadata in a revenue event for a native ad and suspends while publishing it on
 * NativeAdManager's shared event flow.
 */
package unnamed

import com.applovin.mediation.MaxAd

private suspend fun emitAdEvent(source: NativeAd, ad: MaxAd) {
    MaxAdEvent.Revenue(source, EstAdMetaData.fromMaxAd(ad)).also { event ->
        NativeAdManager.adEvents.emit(event)
    }
}
