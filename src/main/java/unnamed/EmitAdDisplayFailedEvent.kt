/*
 * Maps the MaxError and MaxAd into a DisplayFailed event and emits it on the scheduler's shared
 * event flow.
 */
package unnamed

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError

suspend fun emitAdDisplayFailedEvent(
  adUnitId: BannerAd,
  error: MaxError,
  ad: MaxAd,
) {
  AdScheduler.events.emit(
    MaxAdEvent.DisplayFailed(
      ad = adUnitId,
      error = ErrorMapping.toAdError(error, ad),
      info = EstAdMetaData.fromMaxAd(ad)
    )
  )
}
