package unnamed

import com.applovin.mediation.MaxAd

/**
 * Suspends while emit does. The receiver is reported as the ad's source.
 */
suspend fun AdSource.emitAdEvent(
    ad: MaxAd,
) {
    MrecAdManager.eventFlow.emit(
        AdEvent.Loaded(
            this,
            EstAdMetaData.from(ad)
        )
    )
}
