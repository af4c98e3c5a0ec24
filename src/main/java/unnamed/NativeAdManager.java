/*
 * getOrCreateLoader fills the per-ad map lazily, building a MaxNativeAdLoader with an event
 * listener and a revenue listener for that ad's unit id. Revenue callbacks become Revenue events,
 * launched on a serial main-dispatcher scope and emitted into a shared flow. createNativeAdView
 * needs an entry that holds at least one unused loaded ad. It binds the view ids from the given
 * binder, renders the first unused ad, and marks that ad used only when rendering succeeds.
 */
package unnamed;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

/**
 * Keeps one AppLovin MAX native ad loader per NativeAd and renders ads that are already loaded into
 * new views.
 */
public abstract class NativeAdManager {
    /**
     * Keyed by NativeAd, so finding an existing loader relies on that type's equals and hashCode.
     */
    public static final LinkedHashMap<NativeAd, NativeAdEntry> adLoaders = new LinkedHashMap<>();
    public static final MutableSharedFlow<MaxAdEvent> adEvents;
    public static final MutableSharedFlow<MaxAdEvent> adEventsShared;
    /**
     * With limitedParallelism(1, null), revenue reports run one at a time, and the supervisor job keeps
     * one failing report from cancelling the others.
     */
    public static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(
            Dispatchers.getMain().limitedParallelism(1, null).plus(SupervisorKt.SupervisorJob(null))
                    .plus(new LoggingExceptionHandler(CoroutineExceptionHandler.Key)));

    static {
        // Replay 0 and extra buffer 0 with SUSPEND: late subscribers get no past events, and emit
        // waits until every current subscriber has taken the event.
        MutableSharedFlow<MaxAdEvent> channel = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        adEvents = channel;
        adEventsShared = channel;
    }

    public static NativeAdEntry getOrCreateLoader(NativeAd adFlow) {
        LinkedHashMap<NativeAd, NativeAdEntry> loaders = adLoaders;
        NativeAdEntry entry = loaders.get(adFlow);
        if (entry == null) {
            NativeAdEventListener nativeAdEventListener = new NativeAdEventListener(adFlow);
            // Captures adFlow, so each revenue report is tagged with the ad it came from.
            MaxAdRevenueListener revenueListener = maxAd -> onAdRevenue(adFlow, maxAd);
            String unitId = adFlow.getUnitId();
            Intrinsics.checkNotNullParameter(unitId, "unitId");
            Intrinsics.checkNotNullParameter(nativeAdEventListener, "eventListener");
            Intrinsics.checkNotNullParameter(revenueListener, "revenueListener");
            // Built on the application context, not the caller's context.
            MaxNativeAdLoader maxNativeAdLoader = new MaxNativeAdLoader(unitId, AppContextProvider.getApplicationContext());
            maxNativeAdLoader.setNativeAdListener(nativeAdEventListener);
            maxNativeAdLoader.setRevenueListener(revenueListener);
            entry = new NativeAdEntry(maxNativeAdLoader);
            loaders.put(adFlow, entry);
        }
        return entry;
    }

    public static final void onAdRevenue(NativeAd adFlow, MaxAd maxAd) {
        Intrinsics.checkNotNullParameter(maxAd, "maxAd");
        // Launching on the scope keeps the SDK callback from suspending, and the scope handles
        // reports one at a time.
        AdJobs.launchEmit(scope, adEvents, new MaxAdEvent.Revenue(adFlow, EstAdMetaData.Companion.fromMaxAd(maxAd)));
    }

    public static MaxNativeAdView createNativeAdView(Context context, NativeAd adFlow, EstNativeAdBinder estNativeAdBinder) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adFlow, "native");
        Intrinsics.checkNotNullParameter(estNativeAdBinder, "estNativeAdBinder");
        NativeAdEntry nativeAdEntry = adLoaders.get(adFlow);
        // No entry means no loader exists for this ad yet. The Korean message says no loaded
        // native ad exists for it and that loadNativeAd() must be called first.
        if (nativeAdEntry == null) {
            StringBuilder sb = new StringBuilder("native: ");
            sb.append(adFlow);
            sb.append(" 에 대해 로드된 네이티브 광고가 없습니다. 먼저 loadNativeAd()를 호출해야 합니다.");
            throw new IllegalStateException(sb.toString());
        }
        // Pick the first ad that has not been rendered yet.
        ArrayList<NativeAdItem> ads = nativeAdEntry.ads;
        int size = ads.size();
        NativeAdItem nativeAdItem = null;
        for (int i = 0; i < size; i++) {
            NativeAdItem candidate = ads.get(i);
            if (!candidate.used) {
                nativeAdItem = candidate;
                break;
            }
        }
        // Every loaded ad is already rendered, or none has arrived, so the Korean message tells
        // the caller to load a new ad.
        if (nativeAdItem == null) {
            StringBuilder sb = new StringBuilder("native: ");
            sb.append(adFlow);
            sb.append(" 에 대한 렌더링 가능한 네이티브 광고가 없습니다. 새로운 광고를 로드하세요.");
            throw new IllegalStateException(sb.toString());
        }
        // Copies each view id from the binder into the MAX binder so the SDK knows where to place
        // the title, body, icon, media and call to action.
        MaxNativeAdViewBinder build = new MaxNativeAdViewBinder.Builder(estNativeAdBinder.getLayoutResId()).setTitleTextViewId(estNativeAdBinder.getTitleTextViewId()).setBodyTextViewId(estNativeAdBinder.getBodyTextViewId()).setIconImageViewId(estNativeAdBinder.getIconImageViewId()).setMediaContentViewGroupId(estNativeAdBinder.getMediaContentViewGroupId()).setCallToActionButtonId(estNativeAdBinder.getCallToActionButtonId()).build();
        MaxNativeAdView maxNativeAdView = new MaxNativeAdView(build, context);
        // If render returns false, the item stays unused for a later try, but the view is still
        // returned.
        if (nativeAdEntry.loader.render(maxNativeAdView, nativeAdItem.ad)) {
            nativeAdItem.used = true;
        }
        return maxNativeAdView;
    }
}
