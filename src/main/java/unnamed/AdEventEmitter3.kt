package unnamed

import com.applovin.mediation.MaxAd

/**
 * Each call emits exactly one Revenue event built from the ad's metadata.
 */
private suspend fun emitAdEvent(source: AdFlow, ad: MaxAd) {
    AdEvent3.Revenue(source, EstAdMetaData.from(ad)).also { event ->
        adEvents.emit(event)
    }
}
