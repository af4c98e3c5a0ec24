package unnamed;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.LinkedHashMap;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Caches one MaxRewardedAd per RewardAd. The jobs and listeners maps use the same keys.
 */
public abstract class RewardedAdCache {

    public static final SharedFlowChannel rewardEvents;

    public static final CoroutineContextProvider defaultScope;

    public static final LinkedHashMap rewardedAds = new LinkedHashMap();

    public static final LinkedHashMap jobs = new LinkedHashMap();

    public static final LinkedHashMap listeners = new LinkedHashMap();

    public static final SharedFlowChannel rewardFlow;

    public static final CoroutineContextProvider mainScope;

    static {
        // Both scopes share one supervisor job.
        CompletableJob supervisorJob = SupervisorJobFactory.create(null, 1, null);
        // Both scopes share one job, so cancelling supervisorJob cancels work in both.
        CoroutineContext mainContext = DispatcherHolder.getDispatcher().I0(1).plus(supervisorJob);
        mainScope = CoroutineScopes.create(mainContext.plus(new MainScopeExceptionHandler(CoroutineExceptionHandler.Key)));
        defaultScope = CoroutineScopes.create(DispatcherHolder.getDispatcher().plus(supervisorJob).plus(new DefaultScopeExceptionHandler(CoroutineExceptionHandler.Key)));
        rewardFlow = FlowFactory.create(0, 0, null, 7, null);
        // rewardEvents and rewardFlow are the same flow object.
        rewardEvents = rewardFlow;
    }

    /**
     * Revenue is emitted from a coroutine launched on mainScope. maxAd must be non-null.
     */
    public static final void emitRevenue(RewardAd rewardAd, MaxAd maxAd) {
        Intrinsics.checkNotNullParameter(maxAd, "maxAd");
        CoroutineBuilders.launch(mainScope, null, null, new RevenueEmitTask(rewardAd, maxAd, null), 3, null);
    }

    /**
     * A later call with the same key returns the cached ad, and its listeners are not set again.
     */
    public static MaxRewardedAd getOrCreateAd(RewardAd rewardAd) {
        Object obj;
        LinkedHashMap linkedHashMap = rewardedAds;
        Object obj2 = linkedHashMap.get(rewardAd);
        if (obj2 == null) {
            RewardedAdListener adListener = new RewardedAdListener(rewardAd);
            MaxAdRevenueListener maxAdRevenueListener = maxAd -> RewardedAdCache.emitRevenue(rewardAd, maxAd);
            // A null rewardAd fails here because getUnitId is called on it.
            String unitId = rewardAd.getUnitId();
            Intrinsics.checkNotNullParameter(unitId, "unitId");
            Intrinsics.checkNotNullParameter(adListener, "eventListener");
            Intrinsics.checkNotNullParameter(maxAdRevenueListener, "revenueListener");
            MaxRewardedAd maxRewardedAd = MaxRewardedAd.getInstance(unitId);
            maxRewardedAd.setListener(adListener);
            maxRewardedAd.setRevenueListener(maxAdRevenueListener);
            Intrinsics.checkNotNullExpressionValue(maxRewardedAd, "apply(...)");
            linkedHashMap.put(rewardAd, maxRewardedAd);
            obj = maxRewardedAd;
        } else {
            obj = obj2;
        }
        return (MaxRewardedAd) obj;
    }

    /**
     * Cancels any pending job and drops the job and listener entries. The cached ad in rewardedAds
     * stays, so getOrCreateAd reuses it.
     */
    public static void removeAd(RewardAd rewardAd) {
        Intrinsics.checkNotNullParameter(rewardAd, "reward");
        LinkedHashMap linkedHashMap = jobs;
        Job job = (Job) linkedHashMap.get(rewardAd);
        if (job != null) {
            Job.DefaultImpls.cancel(job, null, 1, null);
        }
        linkedHashMap.remove(rewardAd);
        listeners.remove(rewardAd);
    }
}
