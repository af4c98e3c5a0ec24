/*
 * Bridges one interstitial's MAX SDK callbacks into events on InterstitialAdManager's scope and
 * flow, and schedules its reload attempts. A successful load resets the attempt count kept in
 * revenueListeners. A failed load, when that map has an entry, takes the next delay from it and
 * stores a delayed load job in jobMap. Display, hide, click and display-failure callbacks go
 * through emit, with metadata built from the MaxAd.
 */
package unnamed

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import kotlinx.coroutines.launch

/**
 * MAX callbacks of one interstitial, published on InterstitialAdManager.adEventFlow. A failed load
 * is tried again later when MaxAdManager.load gave it retry bounds.
 */
class InterstitialEventListener(private val interstitial: InterstitialAd) : MaxAdListener {
    private fun emit(event: MaxAdEvent) {
        launchEmit(InterstitialAdManager.uiScope, InterstitialAdManager.adEventFlow, event)
    }

    override fun onAdLoaded(ad: MaxAd) {
        InterstitialAdManager.uiScope.launch { AdLoadingCoroutine(interstitial, ad).emitLoaded() }
        // Resetting attempts to 0 after a successful load means the next failure is counted from
        // the start.
        InterstitialAdManager.revenueListeners[interstitial]?.attempts = 0
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        InterstitialAdManager.uiScope.launch { ErrorFlowEmitter(interstitial, error).emit() }
        // Without an entry for this ad, no retry is scheduled, but the error has already been
        // emitted above.
        val retryState = InterstitialAdManager.revenueListeners[interstitial] ?: return
        val delayMillis = retryState.nextDelay()
        // The new job takes this ad's slot in jobMap, replacing any entry already stored there.
        InterstitialAdManager.jobMap[interstitial] = InterstitialAdManager.uiScope.launch {
            InterstitialLoadCoroutine(delayMillis, interstitial).load()
        }
    }

    override fun onAdDisplayed(ad: MaxAd) = emit(MaxAdEvent.Displayed(interstitial, EstAdMetaData.fromMaxAd(ad)))

    override fun onAdHidden(ad: MaxAd) = emit(MaxAdEvent.Hidden(interstitial, EstAdMetaData.fromMaxAd(ad)))

    override fun onAdClicked(ad: MaxAd) = emit(MaxAdEvent.Clicked(interstitial, EstAdMetaData.fromMaxAd(ad)))

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) =
        emit(MaxAdEvent.DisplayFailed(interstitial, ErrorMapping.toAdError(error, ad), EstAdMetaData.fromMaxAd(ad)))
}
