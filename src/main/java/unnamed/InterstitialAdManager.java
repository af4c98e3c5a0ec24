package unnamed;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.SharedFlow;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.LinkedHashMap;

import kotlinx.coroutines.CoroutineExceptionHandler;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public abstract class InterstitialAdManager {
  @NotNull
  public static final CoroutineScope uiScope;
  @NotNull
  public static final CoroutineScope ioScope;
  public static final LinkedHashMap adCache;
  public static final LinkedHashMap jobMap;
  public static final LinkedHashMap revenueListeners;
  public static final SharedFlow adEventFlow;
  public static final SharedFlow adEventFlowPublic;

  public static void release(@NotNull InterstitialAd interstitial) {
    Intrinsics.checkNotNullParameter(interstitial, "interstitial");
    LinkedHashMap jobs = jobMap;
    Job job = (Job) jobs.get(interstitial);
    if (job != null) {
      // Cancels with no cause.
      Job.DefaultImpls.cancel(job, null, 1, null);
    }

    // The entry in adCache is kept. A later getOrCreateAd returns the same MaxInterstitialAd with
    // the listeners it was built with.
    jobs.remove(interstitial);
    revenueListeners.remove(interstitial);
  }

  public static final void onAdRevenuePaid(final InterstitialAd interstitial, @NotNull final MaxAd maxAd) {
    Intrinsics.checkNotNullParameter(maxAd, "maxAd");
    // Launched on uiScope, so revenue handling runs one coroutine at a time.
    AsyncBuilders.launch(uiScope, null, null, new AdRevenueTask(interstitial, maxAd, null), 3, null);
  }

  @NotNull
  public static MaxInterstitialAd getOrCreateAd(@NotNull final InterstitialAd interstitialAd) {
    LinkedHashMap cache = adCache;
    Object cached = cache.get(interstitialAd);
    if (cached == null) {
      InterstitialEventListener eventListener = new InterstitialEventListener(interstitialAd);
      MaxAdRevenueListener revenueListener = maxAd -> onAdRevenuePaid(interstitialAd, maxAd);
      String unitId = interstitialAd.getUnitId();
      Intrinsics.checkNotNullParameter(unitId, "unitId");
      Intrinsics.checkNotNullParameter(eventListener, "eventListener");
      Intrinsics.checkNotNullParameter(revenueListener, "revenueListener");
      MaxInterstitialAd ad = new MaxInterstitialAd(unitId);
      ad.setListener(eventListener);
      ad.setRevenueListener(revenueListener);
      cache.put(interstitialAd, ad);
      cached = ad;
    }

    return (MaxInterstitialAd) cached;
  }

  static {
      // One supervisor job parents both scopes. A failed child does not cancel its siblings, but
      // cancelling this job stops both scopes.
      CompletableJob supervisorJob = SupervisorJobFactory.create(null, 1, null);
      // limitedParallelism(1) makes uiScope run its coroutines one at a time.
      uiScope = CoroutineScopes.create(
              DispatcherHolder.getDispatcher()
                      .limitedParallelism(1)
                      .plus(supervisorJob)
                      .plus(new LoggingExceptionHandler(CoroutineExceptionHandler.Key)));

      ioScope = CoroutineScopes.create(
              DispatcherHolder.getDispatcher()
                      .plus(supervisorJob)
                      .plus(new DefaultExceptionHandler(CoroutineExceptionHandler.Key)));
     adCache = new LinkedHashMap();
     jobMap = new LinkedHashMap();
     revenueListeners = new LinkedHashMap();
    adEventFlow = FlowFactory.create(0, 0, null, 7, null);
    // Same instance as adEventFlow.
    adEventFlowPublic = adEventFlow;
  }
}
