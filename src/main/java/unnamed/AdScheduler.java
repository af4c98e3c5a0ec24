package unnamed;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.ads.MaxAdView;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

/**
 * Creates and caches one banner view per BannerAd, reports its events and schedules its reloads
 * (banners are the MREC manager's twin).
 */
public abstract class AdScheduler {

    public static final LinkedHashMap<BannerAd, MaxAdView> bannerViews = new LinkedHashMap<>();
    /** Reload jobs of the banners. */
    public static final LinkedHashMap<BannerAd, Job> retryJobs = new LinkedHashMap<>();
    /** Retry bounds of the banners that MaxAdManager.load started. */
    public static final LinkedHashMap<BannerAd, RetryState> retryStates = new LinkedHashMap<>();
    public static final CoroutineScope adScope;
    public static final CoroutineScope retryScope;
    public static final MutableSharedFlow<MaxAdEvent> events;

    static {
        // Both scopes share one supervisor job; events are emitted one at a time on the main thread.
        CompletableJob job = SupervisorKt.SupervisorJob(null);
        adScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain().limitedParallelism(1, null).plus(job).plus(new LoggingExceptionHandler(CoroutineExceptionHandler.Key)));
        retryScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain().plus(job).plus(new LoggingExceptionHandler(CoroutineExceptionHandler.Key)));
        events = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
    }

    /**
     * Cancels the banner's reload job and drops its retry bounds. The cached view stays.
     */
    public static void removeAd(BannerAd banner) {
        Intrinsics.checkNotNullParameter(banner, "banner");
        Job job = retryJobs.remove(banner);
        if (job != null) {
            job.cancel(null);
        }
        retryStates.remove(banner);
    }

    public static final void reportRevenue(BannerAd banner, MaxAd maxAd) {
        Intrinsics.checkNotNullParameter(maxAd, "maxAd");
        AdJobs.launchEmit(adScope, events, new MaxAdEvent.Revenue(banner, EstAdMetaData.Companion.fromMaxAd(maxAd)));
    }

    /**
     * Returns the cached view for the banner, or builds one with its listeners bound to it.
     */
    public static MaxAdView getOrCreateView(BannerAd banner) {
        MaxAdView view = bannerViews.get(banner);
        if (view == null) {
            MaxAdRevenueListener revenueListener = ad -> reportRevenue(banner, ad);
            view = new MaxAdView(banner.getUnitId(), MaxAdFormat.BANNER, AppContextProvider.getApplicationContext());
            view.setListener(new AdViewListener(banner));
            view.setRevenueListener(revenueListener);
            view.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            bannerViews.put(banner, view);
        }
        return view;
    }
}
