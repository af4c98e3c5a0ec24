/*
 * Process-wide state for AppLovin rewarded ads: one MaxRewardedAd per RewardAd, per-ad reload jobs
 * and retry bounds, two coroutine scopes and a shared flow of ad events. getOrCreateAd builds and
 * caches an ad on first use, wiring up its event listener and a revenue listener whose events are
 * emitted on mainScope. removeAd cancels and forgets an ad's job and retry state.
 */
package unnamed;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.ads.MaxRewardedAd;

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

public abstract class RewardedAdCache {

    /**
     * The same object as rewardFlow, assigned in the static block.
     */
    public static final MutableSharedFlow<MaxAdEvent> rewardEvents;

    public static final CoroutineScope defaultScope;

    public static final LinkedHashMap<RewardAd, MaxRewardedAd> rewardedAds = new LinkedHashMap<>();

    /** Reload jobs of the rewarded ads. */
    public static final LinkedHashMap<RewardAd, Job> jobs = new LinkedHashMap<>();

    /** Retry bounds of the rewarded ads that MaxAdManager.load started. */
    public static final LinkedHashMap<RewardAd, RetryState> listeners = new LinkedHashMap<>();

    public static final MutableSharedFlow<MaxAdEvent> rewardFlow;

    public static final CoroutineScope mainScope;

    static {
        // Both scopes share one supervisor job.
        CompletableJob supervisorJob = SupervisorKt.SupervisorJob(null);
        // limitedParallelism(1) makes mainScope run its coroutines one at a time on the main
        // dispatcher.
        kotlin.coroutines.CoroutineContext mainContext = Dispatchers.getMain().limitedParallelism(1, null).plus(supervisorJob);
        // Under the supervisor job, a failing child does not cancel its siblings in either scope;
        // uncaught failures go to LoggingExceptionHandler.
        mainScope = CoroutineScopeKt.CoroutineScope(mainContext.plus(new LoggingExceptionHandler(CoroutineExceptionHandler.Key)));
        defaultScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault().plus(supervisorJob).plus(new LoggingExceptionHandler(CoroutineExceptionHandler.Key)));
        // No replay and no extra buffer with SUSPEND: an emit waits until every current collector
        // has taken the event, and events sent while no one collects are not kept.
        rewardFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        rewardEvents = rewardFlow;
    }

    public static final void emitRevenue(RewardAd rewardAd, MaxAd maxAd) {
        Intrinsics.checkNotNullParameter(maxAd, "maxAd");
        AdJobs.launchEmit(mainScope, rewardEvents, new MaxAdEvent.Revenue(rewardAd, EstAdMetaData.Companion.fromMaxAd(maxAd)));
    }

    public static MaxRewardedAd getOrCreateAd(RewardAd rewardAd) {
        MaxRewardedAd ad;
        LinkedHashMap<RewardAd, MaxRewardedAd> linkedHashMap = rewardedAds;
        MaxRewardedAd cachedAd = linkedHashMap.get(rewardAd);
        // The first request for a RewardAd creates and registers its ad; later calls return the
        // cached instance with the same listeners.
        if (cachedAd == null) {
            RewardedAdListener adListener = new RewardedAdListener(rewardAd);
            MaxAdRevenueListener maxAdRevenueListener = maxAd -> RewardedAdCache.emitRevenue(rewardAd, maxAd);
            String unitId = rewardAd.getUnitId();
            Intrinsics.checkNotNullParameter(unitId, "unitId");
            Intrinsics.checkNotNullParameter(adListener, "eventListener");
            Intrinsics.checkNotNullParameter(maxAdRevenueListener, "revenueListener");
            // The instance is obtained with the ad's unit id and the application context.
            MaxRewardedAd maxRewardedAd = MaxRewardedAd.getInstance(unitId, AppContextProvider.getApplicationContext());
            maxRewardedAd.setListener(adListener);
            maxRewardedAd.setRevenueListener(maxAdRevenueListener);
            Intrinsics.checkNotNullExpressionValue(maxRewardedAd, "apply(...)");
            linkedHashMap.put(rewardAd, maxRewardedAd);
            ad = maxRewardedAd;
        } else {
            ad = cachedAd;
        }
        return ad;
    }

    public static void removeAd(RewardAd rewardAd) {
        Intrinsics.checkNotNullParameter(rewardAd, "reward");
        LinkedHashMap<RewardAd, Job> linkedHashMap = jobs;
        Job job = linkedHashMap.get(rewardAd);
        if (job != null) {
            // Cancelling with a null cause uses the default cancellation exception.
            job.cancel(null);
        }
        // The rewardedAds entry is kept, so a later getOrCreateAd returns the same instance with
        // its listeners.
        linkedHashMap.remove(rewardAd);
        listeners.remove(rewardAd);
    }
}
