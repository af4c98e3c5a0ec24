/*
 * Wraps a MaxAd's metadata in a Revenue event and emits it; a null ad throws.
 */
package unnamed

import com.applovin.mediation.MaxAd

internal suspend fun emitAdRevenue(sdkType: MrecAd, ad: MaxAd?) {
    val data = EstAdMetaData.fromMaxAd(ad!!)
    MrecAdManager.eventFlow.emit(MaxAdEvent.Revenue(sdkType, data))
}
