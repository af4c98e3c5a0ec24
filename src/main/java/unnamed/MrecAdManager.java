/*
 * Keeps process-wide maps from MREC slots to their ad views, coroutine jobs and retry state. Two
 * coroutine scopes share one supervisor job, and a shared flow carries ad events. getOrCreateView
 * builds a MaxAdView for a slot on the first request and caches it. Its revenue listener emits
 * Revenue events on the main scope. destroy cancels a slot's job and removes its job and retry
 * entries, but leaves its view in mrecViews.
 */
package unnamed;

import kotlinx.coroutines.Job;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

/**
 * Creates and caches MREC (Medium Rectangle) ad views per slot and reports their revenue.
 */
public abstract class MrecAdManager {

    /**
     * Entries are added only by getOrCreateView, and no method shown here removes them.
     */
    public static final LinkedHashMap<MrecAd, MaxAdView> mrecViews = new LinkedHashMap<>();
    public static final LinkedHashMap<MrecAd, Job> jobs = new LinkedHashMap<>();
    /** Retry bounds of the MRECs that MaxAdManager.load started. */
    public static final LinkedHashMap<MrecAd, RetryState> pendingJobs = new LinkedHashMap<>();
    public static final CoroutineScope mainScope;
    public static final CoroutineScope ioScope;

    static {
        // One SupervisorJob backs both scopes, so a failing child does not cancel its siblings,
        // and cancelling this job stops work in both scopes.
        CompletableJob job = SupervisorKt.SupervisorJob(null);
        // limitedParallelism(1, null) makes main-scope coroutines run one at a time.
        kotlin.coroutines.CoroutineContext mainContext = Dispatchers.getMain().limitedParallelism(1, null).plus(job);
        CoroutineExceptionHandler.Key key = CoroutineExceptionHandler.Key;
        mainScope = CoroutineScopeKt.CoroutineScope(mainContext.plus(new LoggingExceptionHandler(key)));
        // The IO scope gets its own LoggingExceptionHandler instance but shares the same
        // supervisor job with the main scope.
        ioScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(job).plus(new LoggingExceptionHandler(key)));
    }

    public static final MutableSharedFlow<MaxAdEvent> eventFlow;
    public static final MutableSharedFlow<MaxAdEvent> eventBus;

    static {
        // No replay and no extra buffer, with SUSPEND: an emit waits until every current
        // subscriber has taken the event, and an event emitted while no one is subscribed is lost.
        eventFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        // eventBus is the same flow instance as eventFlow, under a second name.
        eventBus = eventFlow;
    }

    public static void destroy(MrecAd mrec) {
        Intrinsics.checkNotNullParameter(mrec, "mrec");
        Job job = jobs.get(mrec);
        // A slot with no running job is still removed from both maps.
        if (job != null) {
            job.cancel(null);
        }
        jobs.remove(mrec);
        pendingJobs.remove(mrec);
    }

    public static final void reportRevenue(final MrecAd mrec, MaxAd maxAd) {
        Intrinsics.checkNotNullParameter(maxAd, "maxAd");
        AdJobs.launchEmit(mainScope, eventFlow, new MaxAdEvent.Revenue(mrec, EstAdMetaData.Companion.fromMaxAd(maxAd)));
    }

    public static MaxAdView getOrCreateView(final MrecAd mrec) {
        MaxAdView mrecView = mrecViews.get(mrec);
        // Creation runs only on the first call for a slot; MrecAd equality decides which calls
        // share a view.
        if (mrecView == null) {
            /* Listeners */
            final MaxAdViewAdListener eventListener = new MrecAdListener(mrec);

            // Captures mrec, so each view's revenue events are tagged with its own slot.
            MaxAdRevenueListener revenueListener = ad -> reportRevenue(mrec, ad);

            /* Create MREC */
            String unitId = mrec.getUnitId();
            Intrinsics.checkNotNullParameter(unitId, "unitId");
            Intrinsics.checkNotNullParameter(eventListener, "eventListener");
            Intrinsics.checkNotNullParameter(revenueListener, "revenueListener");
            MaxAdView createdView = new MaxAdView(unitId, MaxAdFormat.MREC, AppContextProvider.getApplicationContext());
            createdView.setListener(eventListener);
            createdView.setRevenueListener(revenueListener);
            // Extra parameters take string values, so the flag is passed as the string "true".
            createdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");

            mrecViews.put(mrec, createdView);
            mrecView = createdView;
        }
        return mrecView;
    }

}
