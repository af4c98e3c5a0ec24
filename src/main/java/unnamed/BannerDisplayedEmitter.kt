/*
 * When invoked with a scope, emits a Displayed event carrying the banner and the ad's metadata on
 * AdScheduler.events.
 */
package unnamed

import com.applovin.mediation.MaxAd
import kotlinx.coroutines.CoroutineScope

class BannerDisplayedEmitter(
    private val adSink: BannerAd,
    private val ad: MaxAd
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        AdScheduler.events.emit(MaxAdEvent.Displayed(adSink, EstAdMetaData.fromMaxAd(ad)))
    }
}
