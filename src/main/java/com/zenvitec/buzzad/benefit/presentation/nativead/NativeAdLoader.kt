/*
 * Fetches a unit's ads on a shared cached thread pool and posts the outcome to the main thread. An
 * empty reply is reported as an EMPTY_RESPONSE error, so onAdsLoaded always receives at least one
 * ad. Any exception during the load becomes onLoadError.
 */
package com.zenvitec.buzzad.benefit.presentation.nativead

import android.os.Handler
import android.os.Looper
import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.network.ApiException
import com.zenvitec.buzzad.benefit.core.network.BuzzAdApi
import java.util.concurrent.Executors

/** Loads a unit's ads from the ad server; listeners hear on the main thread. */
class NativeAdLoader(private val unitId: String) {
    interface OnAdsLoadedListener {
        fun onAdsLoaded(ads: MutableCollection<NativeAd>)
        fun onLoadError(adError: AdError)
    }

    fun loadAds(listener: OnAdsLoadedListener, amount: Int) {
        val main = Handler(Looper.getMainLooper())
        EXECUTOR.execute {
            try {
                val ads: MutableCollection<NativeAd> = ArrayList(BuzzAdApi.loadAds(unitId, BuzzAdBenefit.getUserProfile()?.userId, amount))
                main.post {
                    if (ads.isEmpty()) listener.onLoadError(AdError(ApiException.ErrorType.EMPTY_RESPONSE)) else listener.onAdsLoaded(ads)
                }
            } catch (e: Exception) {
                main.post { listener.onLoadError(AdError(e)) }
            }
        }
    }

    companion object {
        /**
         * Also used by NativeAdView's reward requests. A cached pool creates threads as needed and
         * reuses idle ones.
         */
        internal val EXECUTOR = Executors.newCachedThreadPool()
    }
}
