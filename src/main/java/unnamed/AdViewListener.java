package unnamed;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

/**
 * Each callback hands its work to a job launched on adScope rather than doing it inline.
 */
public final class AdViewListener implements MaxAdViewAdListener {

    public final BannerAd controller;

    public AdViewListener(BannerAd controller) {
        this.controller = controller;
    }

    @Override
    public final void onAdClicked(MaxAd maxAd) {
        sa2.i(maxAd, "maxAd");
        h10.d(AdScheduler.adScope, null, null, new AdClickedJob(this.controller, maxAd, null), 3, null);
    }

    @Override
    public final void onAdCollapsed(MaxAd maxAd) {
        sa2.i(maxAd, "maxAd");
        h10.d(AdScheduler.adScope, null, null, new AdCollapsedJob(this.controller, maxAd, null), 3, null);
    }

    @Override
    public final void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
        sa2.i(maxAd, "maxAd");
        sa2.i(error, "error");
        h10.d(AdScheduler.adScope, null, null, new AdDisplayFailedJob(this.controller, error, maxAd, null), 3, null);
    }

    @Override
    public final void onAdDisplayed(MaxAd maxAd) {
        sa2.i(maxAd, "maxAd");
        h10.d(AdScheduler.adScope, null, null, new AdDisplayedJob(this.controller, maxAd, null), 3, null);
    }

    @Override
    public final void onAdExpanded(MaxAd maxAd) {
        sa2.i(maxAd, "maxAd");
        h10.d(AdScheduler.adScope, null, null, new AdExpandedJob(this.controller, maxAd, null), 3, null);
    }

    /**
     * No job is launched when the ad is hidden.
     */
    @Override
    public final void onAdHidden(MaxAd maxAd) {
        sa2.i(maxAd, "maxAd");
    }

    @Override
    public final void onAdLoadFailed(String adUnitId, MaxError error) {
        sa2.i(adUnitId, "adUnitId");
        sa2.i(error, "error");
        h10.d(AdScheduler.adScope, null, null, new AdLoadFailedJob(this.controller, error, null), 3, null);
        // Only banners that have a RetryState entry are scheduled for another load.
        RetryState retryState = (RetryState) AdScheduler.retryStates.get(this.controller);
        if (retryState != null) {
            BannerAd controller = this.controller;
            long delay = retryState.nextDelay();
            // Schedule the next load for this banner
            AdScheduler.retryJobs.put(controller, h10.d(AdScheduler.retryScope, null, null, new AdRetryJob(delay, controller, null), 3, null));
        }
    }

    @Override
    public final void onAdLoaded(MaxAd maxAd) {
        sa2.i(maxAd, "maxAd");
        h10.d(AdScheduler.adScope, null, null, new AdLoadedJob(this.controller, maxAd, null), 3, null);
        RetryState retryState = (RetryState) AdScheduler.retryStates.get(this.controller);
        if (retryState != null) {
            BannerAd controller = this.controller;
            // Uses the stored delay rather than nextDelay, so a successful load does not advance
            // the delay.
            long delay = retryState.delay;
            // Schedule the next load for this banner
            AdScheduler.retryJobs.put(controller, h10.d(AdScheduler.retryScope, null, null, new AdRetryJob(delay, controller, null), 3, null));
            // Reset after the reload is scheduled, so failure counting starts over from the next
            // load.
            retryState.attempts = 0;
        }
    }
}
