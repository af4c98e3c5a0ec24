/*
 * Builds a coroutine block that emits a DisplayFailed event for the given MrecAd on
 * MrecAdManager.eventFlow, with error and metadata converted from the MaxAd.
 */
package unnamed

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import kotlinx.coroutines.CoroutineScope

fun createAdFailureLambda(
    tracker: MrecAd,
    error: MaxError,
    ad: MaxAd
): suspend CoroutineScope.() -> Unit {
    return {
        MrecAdManager.eventFlow.emit(
            MaxAdEvent.DisplayFailed(
                ad = tracker,
                error = ErrorMapping.toAdError(error, ad),
                info = EstAdMetaData.fromMaxAd(ad)
            )
        )
    }
}
