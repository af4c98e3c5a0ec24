/*
 * Emits a revenue event built from a MaxAd's metadata onto NativeAdManager.adEvents.
 */
package unnamed

import com.applovin.mediation.MaxAd

suspend fun emitAdEvent(adFlow: NativeAd, ad: MaxAd) {
    NativeAdManager.adEvents.emit(MaxAdEvent.Revenue(adFlow, EstAdMetaData.fromMaxAd(ad)))
}
