package unnamed

import com.applovin.mediation.MaxAd

internal suspend fun MrecAdManager.emitAdRevenue(sdkType: MrecView, ad: MaxAd?) {
    // A null ad throws NullPointerException here, before any event is emitted.
    val data = EstAdMetaData.fromMaxAd(ad!!)
    eventFlow.emit(AdEvent3.Revenue(sdkType, data))
}
