/*
 * Keeps one MaxInterstitialAd per InterstitialAd key in a static cache. Each ad is built on first
 * request, with an event listener and a revenue listener bound to that key. Revenue callbacks
 * become MaxAdEvent.Revenue events, which a coroutine launched in uiScope emits on adEventFlow.
 * release cancels and forgets a key's reload job and retry state but leaves its cached ad in
 * place. uiScope and ioScope share one supervisor job and a logging exception handler, so a
 * failure in one child coroutine does not cancel its siblings.
 */
package unnamed;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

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
  /**
   * getOrCreateAd fills this map, and release leaves its entries alone, so a key keeps its ad
   * instance after release.
   */
  public static final LinkedHashMap<InterstitialAd, MaxInterstitialAd> adCache;
  /** Reload jobs of the interstitials. */
  public static final LinkedHashMap<InterstitialAd, Job> jobMap;
  /** Retry bounds of the interstitials that MaxAdManager.load started. */
  public static final LinkedHashMap<InterstitialAd, RetryState> revenueListeners;
  /**
   * This flow has no replay and no extra buffer, with SUSPEND. An emit waits until all current
   * subscribers have taken the event, and an event emitted while nobody collects is dropped.
   */
  public static final MutableSharedFlow<MaxAdEvent> adEventFlow;
  /**
   * Same instance as adEventFlow, not a copy.
   */
  public static final MutableSharedFlow<MaxAdEvent> adEventFlowPublic;

  /**
   * For an unknown key the job lookup yields null and both removals do nothing.
   */
  public static void release(@NotNull InterstitialAd interstitial) {
    Intrinsics.checkNotNullParameter(interstitial, "interstitial");
    LinkedHashMap<InterstitialAd, Job> jobs = jobMap;
    Job job = jobs.get(interstitial);
    if (job != null) {
      job.cancel(null);
    }

    jobs.remove(interstitial);
    revenueListeners.remove(interstitial);
  }

  public static final void onAdRevenuePaid(final InterstitialAd interstitial, @NotNull final MaxAd maxAd) {
    Intrinsics.checkNotNullParameter(maxAd, "maxAd");
    // The emit runs inside a launched coroutine, so this callback returns at once instead of
    // waiting on slow collectors.
    AdJobs.launchEmit(uiScope, adEventFlow, new MaxAdEvent.Revenue(interstitial, EstAdMetaData.Companion.fromMaxAd(maxAd)));
  }

  @NotNull
  public static MaxInterstitialAd getOrCreateAd(@NotNull final InterstitialAd interstitialAd) {
    LinkedHashMap<InterstitialAd, MaxInterstitialAd> cache = adCache;
    MaxInterstitialAd cached = cache.get(interstitialAd);
    // Keys are compared by InterstitialAd equals and hashCode. A hit returns the same ad, so
    // listeners are attached once per key.
    if (cached == null) {
      InterstitialEventListener eventListener = new InterstitialEventListener(interstitialAd);
      MaxAdRevenueListener revenueListener = maxAd -> onAdRevenuePaid(interstitialAd, maxAd);
      String unitId = interstitialAd.getUnitId();
      Intrinsics.checkNotNullParameter(unitId, "unitId");
      Intrinsics.checkNotNullParameter(eventListener, "eventListener");
      Intrinsics.checkNotNullParameter(revenueListener, "revenueListener");
      MaxInterstitialAd ad = new MaxInterstitialAd(unitId, AppContextProvider.getApplicationContext());
      ad.setListener(eventListener);
      ad.setRevenueListener(revenueListener);
      cache.put(interstitialAd, ad);
      cached = ad;
    }

    return cached;
  }

  static {
      CompletableJob supervisorJob = SupervisorKt.SupervisorJob(null);
      // limitedParallelism(1, null) makes uiScope run its coroutines one at a time.
      uiScope = CoroutineScopeKt.CoroutineScope(
              Dispatchers.getMain()
                      .limitedParallelism(1, null)
                      .plus(supervisorJob)
                      .plus(new LoggingExceptionHandler(CoroutineExceptionHandler.Key)));

      ioScope = CoroutineScopeKt.CoroutineScope(
              Dispatchers.getIO()
                      .plus(supervisorJob)
                      .plus(new LoggingExceptionHandler(CoroutineExceptionHandler.Key)));
     adCache = new LinkedHashMap();
     jobMap = new LinkedHashMap();
     revenueListeners = new LinkedHashMap();
    adEventFlow = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
    adEventFlowPublic = adEventFlow;
  }
}
