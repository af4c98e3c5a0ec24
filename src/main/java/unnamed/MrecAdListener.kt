package unnamed

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import kotlinx.coroutines.launch

/**
 * MAX callbacks of one MREC view, published on MrecAdManager.eventFlow. When MaxAdManager.load
 * gave it retry bounds, the next load is scheduled after each load: after the set delay when it
 * loaded, after a growing one when it failed.
 */
class MrecAdListener(private val mrec: MrecAd) : MaxAdViewAdListener {
    private fun emit(event: MaxAdEvent) {
        launchEmit(MrecAdManager.mainScope, MrecAdManager.eventFlow, event)
    }

    private fun scheduleLoad(delayMillis: Long) {
        MrecAdManager.jobs[mrec] = MrecAdManager.mainScope.launch { LoadAdCoroutine(delayMillis, mrec).load() }
    }

    override fun onAdLoaded(ad: MaxAd) {
        MrecAdManager.mainScope.launch { mrec.emitAdEvent(ad) }
        val retryState = MrecAdManager.pendingJobs[mrec] ?: return
        scheduleLoad(retryState.delay)
        retryState.attempts = 0
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        emit(MaxAdEvent.LoadFailed(mrec, ErrorMapping.toAdError(error)))
        val retryState = MrecAdManager.pendingJobs[mrec] ?: return
        scheduleLoad(retryState.nextDelay())
    }

    override fun onAdDisplayed(ad: MaxAd) = emit(MaxAdEvent.Displayed(mrec, EstAdMetaData.fromMaxAd(ad)))

    override fun onAdHidden(ad: MaxAd) = emit(MaxAdEvent.Hidden(mrec, EstAdMetaData.fromMaxAd(ad)))

    override fun onAdClicked(ad: MaxAd) = emit(MaxAdEvent.Clicked(mrec, EstAdMetaData.fromMaxAd(ad)))

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        MrecAdManager.mainScope.launch(block = createAdFailureLambda(mrec, error, ad))
    }

    override fun onAdExpanded(ad: MaxAd) = emit(MaxAdEvent.Expanded(mrec, EstAdMetaData.fromMaxAd(ad)))

    override fun onAdCollapsed(ad: MaxAd) = emit(MaxAdEvent.Collapsed(mrec, EstAdMetaData.fromMaxAd(ad)))
}
