package unnamed

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import kotlinx.coroutines.CoroutineScope

fun createAdFailureLambda(
    tracker: AdView,
    error: MaxError,
    ad: MaxAd
): suspend CoroutineScope.() -> Unit {
    // Mapping and emitting run only when the returned lambda is invoked.
    return {
        MrecAdManager.adEvents.emit(
            AdEvent3.Failure(
                tracker = tracker,
                error  = AdErrorMapper.map(error, ad),
                meta   = EstAdMetaData.create(ad)
            )
        )
    }
}
