/*
 * Emits a Loaded event carrying metadata from the MaxAd on the scheduler's event flow.
 */
package unnamed

import com.applovin.mediation.MaxAd

suspend fun emitAdLoadedEvent(
  adUnitId: BannerAd,
  ad: MaxAd
) {
  AdScheduler.events.emit(
    MaxAdEvent.Loaded(
      ad = adUnitId,
      info = EstAdMetaData.fromMaxAd(ad)
    )
  )
}
