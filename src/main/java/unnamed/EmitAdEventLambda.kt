/*
 * Turns a banner's MaxAd into revenue metadata and emits it through AdScheduler.events; a null ad
 * throws.
 */
package unnamed

import com.applovin.mediation.MaxAd

class EmitAdEventLambda(
    private val source: BannerAd,
    private val ad: MaxAd?
) {
    suspend fun invoke() {
        val args = EstAdMetaData.fromMaxAd(ad!!)

        MaxAdEvent.Revenue(source, args).let { event ->
            AdScheduler.events.emit(event)
        }
    }
}
