/*
 * Suspends until MrecAdManager's shared event flow takes a Loaded event carrying this ad and
 * metadata built from the MaxAd.
 */
package unnamed

import com.applovin.mediation.MaxAd

suspend fun MrecAd.emitAdEvent(
    ad: MaxAd,
) {
    MrecAdManager.eventFlow.emit(
        MaxAdEvent.Loaded(
            this,
            EstAdMetaData.fromMaxAd(ad)
        )
    )
}
