package unnamed

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdView
import kotlinx.coroutines.launch

/**
 * MAX callbacks of one native ad loader: a loaded ad joins its entry for createNativeAdView, and
 * each callback is published on NativeAdManager.adEvents.
 */
class NativeAdEventListener(private val nativeAd: NativeAd) : MaxNativeAdListener() {
    override fun onNativeAdLoaded(view: MaxNativeAdView?, ad: MaxAd) {
        NativeAdManager.adLoaders[nativeAd]?.ads?.add(NativeAdItem(ad))
        launchEmit(NativeAdManager.scope, NativeAdManager.adEvents, MaxAdEvent.Loaded(nativeAd, EstAdMetaData.fromMaxAd(ad)))
    }

    override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
        NativeAdManager.scope.launch { ErrorSharedFlowEmitter(nativeAd, error).emit() }
    }

    override fun onNativeAdClicked(ad: MaxAd) {
        launchEmit(NativeAdManager.scope, NativeAdManager.adEvents, MaxAdEvent.Clicked(nativeAd, EstAdMetaData.fromMaxAd(ad)))
    }

    override fun onNativeAdExpired(ad: MaxAd) {
        launchEmit(NativeAdManager.scope, NativeAdManager.adEvents, MaxAdEvent.Expired(nativeAd, EstAdMetaData.fromMaxAd(ad)))
    }
}
