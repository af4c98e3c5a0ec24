/*
 * Turns each ad-view callback from the AppLovin MAX SDK for one BannerAd into a MaxAdEvent. Each
 * event carries that banner and the metadata read from the MaxAd, and is emitted through
 * AdJobs.launchEmit onto AdScheduler.events in AdScheduler.adScope. Load results also drive
 * reloading. When AdScheduler.retryStates holds a state for this banner, a new load job is
 * launched in AdScheduler.retryScope after a delay and stored in AdScheduler.retryJobs under the
 * banner. onAdHidden only checks its argument.
 */
package unnamed;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import kotlin.jvm.internal.Intrinsics;

public final class AdViewListener implements MaxAdViewAdListener {

    /**
     * The banner this listener reports for; it tags every event and is the key into the
     * retryStates and retryJobs maps.
     */
    public final BannerAd controller;

    public AdViewListener(BannerAd controller) {
        this.controller = controller;
    }

    @Override
    public final void onAdClicked(MaxAd maxAd) {
        Intrinsics.checkNotNullParameter(maxAd, "maxAd");
        // Metadata is read from the MaxAd at the moment of the callback and stored in the event
        // beside the controller.
        AdJobs.launchEmit(AdScheduler.adScope, AdScheduler.events, new MaxAdEvent.Clicked(this.controller, EstAdMetaData.Companion.fromMaxAd(maxAd)));
    }

    @Override
    public final void onAdCollapsed(MaxAd maxAd) {
        Intrinsics.checkNotNullParameter(maxAd, "maxAd");
        AdJobs.launchEmit(AdScheduler.adScope, AdScheduler.events, new MaxAdEvent.Collapsed(this.controller, EstAdMetaData.Companion.fromMaxAd(maxAd)));
    }

    @Override
    public final void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
        Intrinsics.checkNotNullParameter(maxAd, "maxAd");
        Intrinsics.checkNotNullParameter(error, "error");
        AdJobs.launchEmit(AdScheduler.adScope, AdScheduler.events, new MaxAdEvent.DisplayFailed(this.controller, ErrorMapping.toAdError(error, maxAd), EstAdMetaData.Companion.fromMaxAd(maxAd)));
    }

    @Override
    public final void onAdDisplayed(MaxAd maxAd) {
        Intrinsics.checkNotNullParameter(maxAd, "maxAd");
        AdJobs.launchEmit(AdScheduler.adScope, AdScheduler.events, new MaxAdEvent.Displayed(this.controller, EstAdMetaData.Companion.fromMaxAd(maxAd)));
    }

    @Override
    public final void onAdExpanded(MaxAd maxAd) {
        Intrinsics.checkNotNullParameter(maxAd, "maxAd");
        AdJobs.launchEmit(AdScheduler.adScope, AdScheduler.events, new MaxAdEvent.Expanded(this.controller, EstAdMetaData.Companion.fromMaxAd(maxAd)));
    }

    @Override
    public final void onAdHidden(MaxAd maxAd) {
        Intrinsics.checkNotNullParameter(maxAd, "maxAd");
    }

    @Override
    public final void onAdLoadFailed(String adUnitId, MaxError error) {
        Intrinsics.checkNotNullParameter(adUnitId, "adUnitId");
        Intrinsics.checkNotNullParameter(error, "error");
        // The failure event goes out first; a reload is scheduled below only for a banner that has
        // a RetryState.
        AdJobs.launchEmit(AdScheduler.adScope, AdScheduler.events, new MaxAdEvent.LoadFailed(this.controller, ErrorMapping.toAdError(error)));
        RetryState retryState = AdScheduler.retryStates.get(this.controller);
        if (retryState != null) {
            BannerAd controller = this.controller;
            // The failure path takes its wait from nextDelay(), which is called once for each
            // failed load.
            long delay = retryState.nextDelay();
            // Schedule the next load for this banner
            AdScheduler.retryJobs.put(controller, AdJobs.launchLoad(AdScheduler.retryScope, delay, controller));
        }
    }

    @Override
    public final void onAdLoaded(MaxAd maxAd) {
        Intrinsics.checkNotNullParameter(maxAd, "maxAd");
        AdJobs.launchEmit(AdScheduler.adScope, AdScheduler.events, new MaxAdEvent.Loaded(this.controller, EstAdMetaData.Companion.fromMaxAd(maxAd)));
        RetryState retryState = AdScheduler.retryStates.get(this.controller);
        if (retryState != null) {
            BannerAd controller = this.controller;
            // Unlike the failure path, a successful load schedules the next one after the plain
            // delay field, without calling nextDelay().
            long delay = retryState.delay;
            // Schedule the next load for this banner
            AdScheduler.retryJobs.put(controller, AdJobs.launchLoad(AdScheduler.retryScope, delay, controller));
            // The attempt count in the shared RetryState is cleared only after the delay has been
            // read and the job stored.
            retryState.attempts = 0;
        }
    }
}
