package unnamed;

import kotlinx.coroutines.Job;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;

import java.util.LinkedHashMap;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Creates and caches MREC (Medium Rectangle) ad views per slot and reports their revenue.
 */
public abstract class MrecAdManager {

    /**
     * Holds one view per slot, created on first use by getOrCreateView.
     */
    public static final LinkedHashMap<MrecSlot, MaxAdView> mrecViews = new LinkedHashMap<>();
    public static final LinkedHashMap<MrecSlot, Job> jobs = new LinkedHashMap<>();
    public static final LinkedHashMap pendingJobs = new LinkedHashMap<>();
    public static final CoroutineContextProvider mainScope;
    public static final CoroutineContextProvider ioScope;

    static {
        // Both scopes share this one job, so cancelling it stops work in both.
        CompletableJob job = SupervisorJobFactory.create(null, 1, null);
        // limitedParallelism(1) makes main-scope coroutines run one at a time.
        CoroutineContext mainContext = DispatcherHolder.getDispatcher().limitedParallelism(1).plus(job);
        CoroutineExceptionHandler.a key = CoroutineExceptionHandler.Key;
        mainScope = CoroutineScopes.create(mainContext.plus(new MainScopeExceptionHandler(key)));
        ioScope = CoroutineScopes.create(DispatcherHolder.getDispatcher().plus(job).plus(new IoScopeExceptionHandler(key)));
    }

    public static final SharedFlowChannel eventFlow;
    public static final SharedFlowChannel eventBus;

    static {
        eventFlow = FlowFactory.create(0, 0, null, 7, null);
        // eventBus is the same instance as eventFlow, not a second flow.
        eventBus = eventFlow;
    }

    /**
     * Cancels the slot's job if it has one and drops its job entries. The cached view in mrecViews
     * is not touched here.
     */
    public static void destroy(MrecSlot mrec) {
        Intrinsics.i(mrec, "mrec");
        Job job = jobs.get(mrec);
        if (job != null) {
            Job.a.a(job, null, 1, null);
        }
        jobs.remove(mrec);
        pendingJobs.remove(mrec);
    }

    public static final void reportRevenue(final MrecSlot mrec, MaxAd maxAd) {
        Intrinsics.i(maxAd, "maxAd");
        // Revenue is emitted from mainScope, so emissions run one at a time.
        CoroutineBuilders.asyncWithDefaults(mainScope, null, null, new AdEventEmitter(mrec, maxAd, null), 3, null);
    }

    /**
     * Returns the cached view for the slot, or builds one with its listeners bound to that slot.
     */
    public static MaxAdView getOrCreateView(final MrecSlot mrec) {
        MaxAdView mrecView = mrecViews.get(mrec);
        if (mrecView == null) {
            /* Listeners */
            final MaxAdViewAdListener eventListener = new MrecAdListener(mrec);

            MaxAdRevenueListener revenueListener = ad -> reportRevenue(mrec, ad);

            /* Create MREC */
            String unitId = mrec.getUnitId();
            Intrinsics.i(unitId, "unitId");
            Intrinsics.i(eventListener, "eventListener");
            Intrinsics.i(revenueListener, "revenueListener");
            MaxAdView createdView = new MaxAdView(unitId, MaxAdFormat.MREC);
            createdView.setListener(eventListener);
            createdView.setRevenueListener(revenueListener);
            // The SDK receives this parameter as the string "true", not as a boolean.
            createdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");

            // The view is cached before returning, so later calls for the same slot reuse the same
            // listener-bound view.
            mrecViews.put(mrec, createdView);
            mrecView = createdView;
        }
        return mrecView;
    }

}
