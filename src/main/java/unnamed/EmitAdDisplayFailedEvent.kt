package unnamed

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError

suspend fun emitAdDisplayFailedEvent(
  adUnitId: AdController,
  error: MaxError,
  ad: MaxAd,
) {
  AdScheduler.events.emit(
    AdEvent3.DisplayFailed(
      adUnitId = adUnitId,
      errorCode = errorCodeOf(error, ad),
      adInfo = AdMetaData.fromMaxAd(ad)
    )
  )
}
