package unnamed

import com.applovin.mediation.MaxAd

/**
 * Sends the ad's metadata as a Revenue event; suspends while emit does.
 */
suspend fun emitAdEvent(adFlow: AdFlow, ad: MaxAd) {
    NativeAdManager.getAdEvents().emit(AdEvent.Revenue(adFlow, AdMetaData.fromMaxAd(ad)))
}
