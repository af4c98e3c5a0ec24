/*
 * Routes every public call on AppLovin MAX ads to one of five static managers, chosen by the ad
 * descriptor's runtime type. Each manager keeps a LinkedHashMap from descriptor to its SDK object,
 * view or native loader entry. getOrCreate helpers fill these maps and the destroy paths empty
 * them. A load first emits a LoadTry event on that manager's scope and then calls the SDK's
 * loadAd. initialize applies the settings from AdConfig and starts SDK initialization, then runs
 * the caller's callback when the SDK answers.
 */
package unnamed;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Single entry point that routes each ad kind to the manager owning its state and SDK objects.
 * Kinds a method does not handle throw NoWhenBranchMatchedException, except in destroy.
 */
public final class MaxAdManager {
    /**
     * Passed as the receiver argument by the default-parameter helpers at the end of the class.
     */
    public static final MaxAdManager INSTANCE;
    /**
     * One merged flow over the five managers' event streams, handed out unchanged by getAdTypes.
     */
    public static final Flow<MaxAdEvent> supportedAdTypes;

    static {
        INSTANCE = new MaxAdManager();
        // Events of every ad type, merged into one stream
        supportedAdTypes = FlowKt.merge(InterstitialAdManager.adEventFlowPublic, RewardedAdCache.rewardFlow, AdScheduler.events, MrecAdManager.eventBus, NativeAdManager.adEventsShared);
    }

    /**
     * Fully tears down one ad. Manager-side state is released first, then the SDK object is
     * removed from its map and destroyed. A type matching no branch falls through and nothing
     * happens.
     */
    public static final void destroy(DestroyableAd destroyable) {
        Intrinsics.checkNotNullParameter(destroyable, "destroyable");
        if (destroyable instanceof InterstitialAd interstitial) {
            LinkedHashMap adCache = InterstitialAdManager.adCache;
            Intrinsics.checkNotNullParameter(interstitial, "interstitial");
            // Manager state is released before the cached MaxInterstitialAd is removed, so the map
            // no longer holds a destroyed object for this descriptor.
            InterstitialAdManager.release(interstitial);
            MaxInterstitialAd ad = InterstitialAdManager.adCache.remove(interstitial);
            if (ad != null) {
                ad.destroy();
            }
        } else if (destroyable instanceof RewardAd reward) {
            LinkedHashMap rewardedAds = RewardedAdCache.rewardedAds;
            Intrinsics.checkNotNullParameter(reward, "reward");
            RewardedAdCache.removeAd(reward);
            // remove returns the rewarded ad that was mapped, or null when none was ever created.
            // Only a non-null result is destroyed.
            MaxRewardedAd ad = RewardedAdCache.rewardedAds.remove(reward);
            if (ad != null) {
                ad.destroy();
            }
        } else if (destroyable instanceof BannerAd banner) {
            LinkedHashMap bannerViews = AdScheduler.bannerViews;
            Intrinsics.checkNotNullParameter(banner, "banner");
            AdScheduler.removeAd(banner);
            Intrinsics.checkNotNullParameter(banner, "banner");
            LinkedHashMap views = AdScheduler.bannerViews;
            // Auto-refresh is stopped while the view is still looked up in the map, before it is
            // removed and destroyed.
            MaxAdView view = (MaxAdView) views.get(banner);
            if (view != null) {
                view.stopAutoRefresh();
            }
            // remove hands back the same view fetched above, so the view is destroyed exactly once
            // and only if it was mapped.
            view = (MaxAdView) views.remove(banner);
            if (view != null) {
                view.destroy();
            }
        } else if (destroyable instanceof MrecAd mrec) {
            LinkedHashMap mrecViews = MrecAdManager.mrecViews;
            Intrinsics.checkNotNullParameter(mrec, "mrec");
            MrecAdManager.destroy(mrec);
            Intrinsics.checkNotNullParameter(mrec, "mrec");
            LinkedHashMap views = MrecAdManager.mrecViews;
            // MREC teardown follows the banner sequence: release state, stop refresh, then remove
            // and destroy the view.
            MaxAdView view = (MaxAdView) views.get(mrec);
            if (view != null) {
                view.stopAutoRefresh();
            }
            view = (MaxAdView) views.remove(mrec);
            if (view != null) {
                view.destroy();
            }
        } else if (destroyable instanceof NativeAd nativeAd) {
            LinkedHashMap adLoaders = NativeAdManager.adLoaders;
            Intrinsics.checkNotNullParameter(nativeAd, "native");
            // Each loaded native item is destroyed through its own loader before the list is
            // cleared and the loader itself is destroyed. A descriptor with no entry is skipped.
            NativeAdEntry entry = NativeAdManager.adLoaders.get(nativeAd);
            if (entry != null) {
                Iterator iterator = entry.ads.iterator();
                while (iterator.hasNext()) {
                    Object record = iterator.next();
                    entry.loader.destroy(((NativeAdItem) record).ad);
                }
                entry.ads.clear();
                entry.loader.destroy();
                // The entry is dropped only after its ads and loader are destroyed, so a later
                // loadAd builds a fresh loader through getOrCreateLoader.
                NativeAdManager.adLoaders.remove(nativeAd);
            }
        }
        return;
    }

    /**
     * Applies the same teardown as destroy to every mapped ad, in this order: banners, MRECs,
     * interstitials, natives, then rewarded ads.
     */
    public static final void destroyAll() {
        // Keys are copied to a list first because each pass removes entries from the same
        // LinkedHashMap, and iterating its keySet directly would fail with
        // ConcurrentModificationException.
        Iterator bannerIterator = CollectionsKt.toList(AdScheduler.bannerViews.keySet()).iterator();
        while (bannerIterator.hasNext()) {
            BannerAd banner = (BannerAd) bannerIterator.next();
            LinkedHashMap bannerViews = AdScheduler.bannerViews;
            Intrinsics.checkNotNullParameter(banner, "banner");
            AdScheduler.removeAd(banner);
            Intrinsics.checkNotNullParameter(banner, "banner");
            LinkedHashMap views = AdScheduler.bannerViews;
            MaxAdView view = (MaxAdView) views.get(banner);
            if (view != null) {
                view.stopAutoRefresh();
            }
            view = (MaxAdView) views.remove(banner);
            if (view != null) {
                view.destroy();
            }
        }
        Iterator mrecIterator = CollectionsKt.toList(MrecAdManager.mrecViews.keySet()).iterator();

        while (mrecIterator.hasNext()) {
            MrecAd mrec = (MrecAd) mrecIterator.next();
            LinkedHashMap mrecViews = MrecAdManager.mrecViews;
            Intrinsics.checkNotNullParameter(mrec, "mrec");
            MrecAdManager.destroy(mrec);
            Intrinsics.checkNotNullParameter(mrec, "mrec");
            LinkedHashMap views = MrecAdManager.mrecViews;
            MaxAdView view = (MaxAdView) views.get(mrec);
            if (view != null) {
                view.stopAutoRefresh();
            }
            view = (MaxAdView) views.remove(mrec);
            if (view != null) {
                view.destroy();
            }
        }
        // Interstitials are handled the same way: release, then remove the cached SDK object and
        // destroy it.
        Iterator interstitialIterator = CollectionsKt.toList(InterstitialAdManager.adCache.keySet()).iterator();

        while (interstitialIterator.hasNext()) {
            InterstitialAd interstitial = (InterstitialAd) interstitialIterator.next();
            LinkedHashMap adCache = InterstitialAdManager.adCache;
            Intrinsics.checkNotNullParameter(interstitial, "interstitial");
            InterstitialAdManager.release(interstitial);
            MaxInterstitialAd ad = InterstitialAdManager.adCache.remove(interstitial);
            if (ad != null) {
                ad.destroy();
            }
        }
        // Each native loader entry is torn down as in destroy: destroy the items, clear the list,
        // destroy the loader, drop the entry.
        Iterator nativeIterator = CollectionsKt.toList(NativeAdManager.adLoaders.keySet()).iterator();

        while (nativeIterator.hasNext()) {
            NativeAd nativeAd = (NativeAd) nativeIterator.next();
            LinkedHashMap adLoaders = NativeAdManager.adLoaders;
            Intrinsics.checkNotNullParameter(nativeAd, "native");
            NativeAdEntry entry = NativeAdManager.adLoaders.get(nativeAd);
            if (entry != null) {
                Iterator recordIterator = entry.ads.iterator();

                while (recordIterator.hasNext()) {
                    Object record = recordIterator.next();
                    entry.loader.destroy(((NativeAdItem) record).ad);
                }
                entry.ads.clear();
                entry.loader.destroy();
                NativeAdManager.adLoaders.remove(nativeAd);
            }
        }
        // Rewarded ads go last, again iterating a key snapshot because removal changes
        // rewardedAds.
        Iterator rewardIterator = CollectionsKt.toList(RewardedAdCache.rewardedAds.keySet()).iterator();

        while (rewardIterator.hasNext()) {
            RewardAd reward = (RewardAd) rewardIterator.next();
            LinkedHashMap rewardedAds = RewardedAdCache.rewardedAds;
            Intrinsics.checkNotNullParameter(reward, "reward");
            RewardedAdCache.removeAd(reward);
            MaxRewardedAd ad = RewardedAdCache.rewardedAds.remove(reward);
            if (ad != null) {
                ad.destroy();
            }
        }
        return;
    }

    /**
     * Clears manager-side state only. The SDK object or view stays in its map, so a later load can
     * reuse it rather than build a new one.
     */
    public static final void release(ReloadableAd reloadableAd) {
        Intrinsics.checkNotNullParameter(reloadableAd, "reloadableAd");
        if (reloadableAd instanceof InterstitialAd) {
            InterstitialAdManager.release(((InterstitialAd) reloadableAd));
            return;
        } else if (reloadableAd instanceof RewardAd) {
            RewardedAdCache.removeAd(((RewardAd) reloadableAd));
            return;
        } else if (reloadableAd instanceof BannerAd) {
            AdScheduler.removeAd(((BannerAd) reloadableAd));
            return;
        } else if (!(reloadableAd instanceof MrecAd)) {
            throw new NoWhenBranchMatchedException();
        }
        MrecAdManager.destroy(((MrecAd) reloadableAd));
        return;
    }

    /**
     * Acts only on a view that is already mapped. An ad whose view was never created is ignored,
     * not created here.
     */
    public static final void stopAutoRefresh(RefreshableAd refreshableAd) {
        Intrinsics.checkNotNullParameter(refreshableAd, "refreshableAd");
        if (refreshableAd instanceof BannerAd) {
            LinkedHashMap views = AdScheduler.bannerViews;
            Intrinsics.checkNotNullParameter(((BannerAd) refreshableAd), "banner");
            MaxAdView view = (MaxAdView) views.get(((BannerAd) refreshableAd));
            if (view != null) {
                view.stopAutoRefresh();
            }
            return;
        } else if (!(refreshableAd instanceof MrecAd)) {
            throw new NoWhenBranchMatchedException();
        }
        LinkedHashMap views = MrecAdManager.mrecViews;
        Intrinsics.checkNotNullParameter(((MrecAd) refreshableAd), "mrec");
        MaxAdView view = (MaxAdView) views.get(((MrecAd) refreshableAd));
        if (view != null) {
            view.stopAutoRefresh();
        }

        return;
    }

    /**
     * Restarts loading with a new retry window for each kind. The sequence is: release the old
     * state, store RetryState(minDelay, maxDelay), emit LoadTry, then ask the SDK object to load.
     */
    public static final void load(ReloadableAd reloadableAd, long minDelay, long maxDelay) {
        Intrinsics.checkNotNullParameter(reloadableAd, "reloadableAd");
        if (reloadableAd instanceof InterstitialAd) {
            LinkedHashMap adCache = InterstitialAdManager.adCache;
            Intrinsics.checkNotNullParameter(((InterstitialAd) reloadableAd), "interstitial");
            InterstitialAdManager.release(((InterstitialAd) reloadableAd));
            // put replaces any earlier RetryState for this descriptor, so each call starts from
            // the minDelay and maxDelay given now.
            InterstitialAdManager.revenueListeners.put(((InterstitialAd) reloadableAd), new RetryState(minDelay, maxDelay));
            Intrinsics.checkNotNullParameter(((InterstitialAd) reloadableAd), "interstitial");
            // The attempt is announced as a LoadTry event before loadAd is called on the SDK
            // object.
            AdJobs.launchEmit(InterstitialAdManager.uiScope, InterstitialAdManager.adEventFlow, new MaxAdEvent.LoadTry(((InterstitialAd) reloadableAd)));
            InterstitialAdManager.getOrCreateAd(((InterstitialAd) reloadableAd)).loadAd();
            return;
        } else if (reloadableAd instanceof RewardAd) {
            LinkedHashMap rewardedAds = RewardedAdCache.rewardedAds;
            Intrinsics.checkNotNullParameter(((RewardAd) reloadableAd), "reward");
            RewardedAdCache.removeAd(((RewardAd) reloadableAd));
            // Rewarded ads keep their retry window in RewardedAdCache.listeners, keyed by the same
            // descriptor as rewardedAds.
            RewardedAdCache.listeners.put(((RewardAd) reloadableAd), new RetryState(minDelay, maxDelay));
            Intrinsics.checkNotNullParameter(((RewardAd) reloadableAd), "reward");
            AdJobs.launchEmit(RewardedAdCache.mainScope, RewardedAdCache.rewardEvents, new MaxAdEvent.LoadTry(((RewardAd) reloadableAd)));
            RewardedAdCache.getOrCreateAd(((RewardAd) reloadableAd)).loadAd();
            return;
        } else if (reloadableAd instanceof BannerAd) {
            LinkedHashMap bannerViews = AdScheduler.bannerViews;
            Intrinsics.checkNotNullParameter(((BannerAd) reloadableAd), "banner");
            AdScheduler.removeAd(((BannerAd) reloadableAd));
            AdScheduler.retryStates.put(((BannerAd) reloadableAd), new RetryState(minDelay, maxDelay));
            Intrinsics.checkNotNullParameter(((BannerAd) reloadableAd), "banner");
            // AdScheduler.events is one of the streams merged into supportedAdTypes, so this
            // LoadTry also reaches getAdTypes collectors.
            AdJobs.launchEmit(AdScheduler.adScope, AdScheduler.events, new MaxAdEvent.LoadTry(((BannerAd) reloadableAd)));
            // Banners load through their MaxAdView, which getOrCreateView supplies.
            AdScheduler.getOrCreateView(((BannerAd) reloadableAd)).loadAd();
            return;
        } else if (!(reloadableAd instanceof MrecAd)) {
            throw new NoWhenBranchMatchedException();
        }
        LinkedHashMap mrecViews = MrecAdManager.mrecViews;
        Intrinsics.checkNotNullParameter(((MrecAd) reloadableAd), "mrec");
        MrecAdManager.destroy(((MrecAd) reloadableAd));
        // The MREC retry window is stored under the descriptor in pendingJobs, after destroy has
        // cleared the previous state.
        MrecAdManager.pendingJobs.put(((MrecAd) reloadableAd), new RetryState(minDelay, maxDelay));
        Intrinsics.checkNotNullParameter(((MrecAd) reloadableAd), "mrec");
        AdJobs.launchEmit(MrecAdManager.mainScope, MrecAdManager.eventFlow, new MaxAdEvent.LoadTry(((MrecAd) reloadableAd)));
        MrecAdManager.getOrCreateView(((MrecAd) reloadableAd)).loadAd();
        return;
    }

    /**
     * Mirrors stopAutoRefresh and likewise has no effect until a view is mapped for the ad.
     */
    public static final void startAutoRefresh(RefreshableAd refreshableAd) {
        Intrinsics.checkNotNullParameter(refreshableAd, "refreshableAd");
        if (refreshableAd instanceof BannerAd) {
            LinkedHashMap views = AdScheduler.bannerViews;
            Intrinsics.checkNotNullParameter(((BannerAd) refreshableAd), "banner");
            MaxAdView view = (MaxAdView) views.get(((BannerAd) refreshableAd));
            if (view != null) {
                view.startAutoRefresh();
            }
            return;
        } else if (!(refreshableAd instanceof MrecAd)) {
            throw new NoWhenBranchMatchedException();
        }
        LinkedHashMap views = MrecAdManager.mrecViews;
        Intrinsics.checkNotNullParameter(((MrecAd) refreshableAd), "mrec");
        MaxAdView view = (MaxAdView) views.get(((MrecAd) refreshableAd));
        if (view != null) {
            view.startAutoRefresh();
        }

        return;
    }

    public static final Flow<MaxAdEvent> getAdTypes() {
        return supportedAdTypes;
    }

    /**
     * Asks the manager to create the view if needed, then reads it back from the map. The returned
     * View is therefore the mapped instance that later load, refresh and destroy calls act on.
     */
    public static final View getAdView(SourceMarker viewAttachableAd) {
        Intrinsics.checkNotNullParameter(viewAttachableAd, "viewAttachableAd");
        if (viewAttachableAd instanceof BannerAd) {
            LinkedHashMap bannerViews = AdScheduler.bannerViews;
            Intrinsics.checkNotNullParameter(((BannerAd) viewAttachableAd), "banner");
            AdScheduler.getOrCreateView(((BannerAd) viewAttachableAd));
            return (View) AdScheduler.bannerViews.get(((BannerAd) viewAttachableAd));
        } else if (viewAttachableAd instanceof MrecAd) {
            LinkedHashMap mrecViews = MrecAdManager.mrecViews;
            Intrinsics.checkNotNullParameter(((MrecAd) viewAttachableAd), "mrec");
            MrecAdManager.getOrCreateView(((MrecAd) viewAttachableAd));
            return (View) MrecAdManager.mrecViews.get(((MrecAd) viewAttachableAd));
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Settings are applied to the SDK instance obtained from the application context.
     * Initialization is then started with sdkKey, the MAX mediation provider and the given test
     * device ids.
     */
    public static final void initialize(Context context, String sdkKey, AdConfig adConfig, List testDeviceAdvertisingIds, Function0 onSdkInitialized) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(sdkKey, "sdkKey");
        Intrinsics.checkNotNullParameter(adConfig, "adConfig");
        Intrinsics.checkNotNullParameter(testDeviceAdvertisingIds, "testDeviceAdvertisingIds");
        Intrinsics.checkNotNullParameter(onSdkInitialized, "onSdkInitialized");
        AppLovinSdkInitializationConfiguration.Builder builder = AppLovinSdkInitializationConfiguration.builder(sdkKey, context);
        builder.setMediationProvider(AppLovinMediationProvider.MAX);
        builder.setTestDeviceAdvertisingIds(testDeviceAdvertisingIds);
        AppLovinSdk sdk = AppLovinSdk.getInstance(context.getApplicationContext());
        AppLovinSdkSettings settings = sdk.getSettings();
        settings.setMuted(adConfig.isMuted());
        settings.setVerboseLogging(adConfig.isVerboseLogging());
        settings.setCreativeDebuggerEnabled(adConfig.isCreativeDebuggerEnabled());
        // The lambda passes the SDK's configuration on, but notifySdkInitialized ignores it and
        // only runs the caller's callback.
        sdk.initialize(builder.build(), configuration -> notifySdkInitialized(onSdkInitialized, configuration));
        return;
    }

    public static final void notifySdkInitialized(Function0 onSdkInitialized, AppLovinSdkConfiguration configuration) {
        onSdkInitialized.invoke();
    }

    /**
     * Never creates an SDK object. An ad that was never loaded, or has been destroyed, reads as
     * not ready.
     */
    public static final boolean isReady(ShowableAd showableAd) {
        Intrinsics.checkNotNullParameter(showableAd, "showableAd");
        if (showableAd instanceof InterstitialAd) {
            LinkedHashMap adCache = InterstitialAdManager.adCache;
            Intrinsics.checkNotNullParameter(((InterstitialAd) showableAd), "interstitial");
            MaxInterstitialAd ad = InterstitialAdManager.adCache.get(((InterstitialAd) showableAd));
            return ad != null ? ad.isReady() : false;
        } else if (!(showableAd instanceof RewardAd)) {
            throw new NoWhenBranchMatchedException();
        }
        LinkedHashMap rewardedAds = RewardedAdCache.rewardedAds;
        Intrinsics.checkNotNullParameter(((RewardAd) showableAd), "reward");
        MaxRewardedAd ad = RewardedAdCache.rewardedAds.get(((RewardAd) showableAd));
        return ad != null ? ad.isReady() : false;
    }

    /**
     * Unlike load, this keeps the existing retry state and SDK object, so it only emits LoadTry
     * and asks the SDK to load again.
     */
    public static final void loadAd(LoadableAd loadable) {
        Intrinsics.checkNotNullParameter(loadable, "loadable");
        if (loadable instanceof InterstitialAd) {
            LinkedHashMap adCache = InterstitialAdManager.adCache;
            Intrinsics.checkNotNullParameter(((InterstitialAd) loadable), "interstitial");
            AdJobs.launchEmit(InterstitialAdManager.uiScope, InterstitialAdManager.adEventFlow, new MaxAdEvent.LoadTry(((InterstitialAd) loadable)));
            InterstitialAdManager.getOrCreateAd(((InterstitialAd) loadable)).loadAd();
            return;
        } else if (loadable instanceof RewardAd) {
            LinkedHashMap rewardedAds = RewardedAdCache.rewardedAds;
            Intrinsics.checkNotNullParameter(((RewardAd) loadable), "reward");
            AdJobs.launchEmit(RewardedAdCache.mainScope, RewardedAdCache.rewardEvents, new MaxAdEvent.LoadTry(((RewardAd) loadable)));
            RewardedAdCache.getOrCreateAd(((RewardAd) loadable)).loadAd();
            return;
        } else if (loadable instanceof BannerAd) {
            LinkedHashMap bannerViews = AdScheduler.bannerViews;
            Intrinsics.checkNotNullParameter(((BannerAd) loadable), "banner");
            AdJobs.launchEmit(AdScheduler.adScope, AdScheduler.events, new MaxAdEvent.LoadTry(((BannerAd) loadable)));
            AdScheduler.getOrCreateView(((BannerAd) loadable)).loadAd();
            return;
        } else if (loadable instanceof MrecAd) {
            LinkedHashMap mrecViews = MrecAdManager.mrecViews;
            Intrinsics.checkNotNullParameter(((MrecAd) loadable), "mrec");
            AdJobs.launchEmit(MrecAdManager.mainScope, MrecAdManager.eventFlow, new MaxAdEvent.LoadTry(((MrecAd) loadable)));
            MrecAdManager.getOrCreateView(((MrecAd) loadable)).loadAd();
            return;
        } else if (!(loadable instanceof NativeAd)) {
            throw new NoWhenBranchMatchedException();
        }
        LinkedHashMap adLoaders = NativeAdManager.adLoaders;
        Intrinsics.checkNotNullParameter(((NativeAd) loadable), "native");
        AdJobs.launchEmit(NativeAdManager.scope, NativeAdManager.adEvents, new MaxAdEvent.LoadTry(((NativeAd) loadable)));
        // Native ads load through the loader held in their manager entry, which getOrCreateLoader
        // supplies.
        NativeAdManager.getOrCreateLoader(((NativeAd) loadable)).loader.loadAd();
        return;
    }

    /**
     * Only NativeAd descriptors can be rendered; the view is built by NativeAdManager with the
     * supplied binder.
     */
    public static final View createNativeAdView(Context context, RenderableAd renderableAd, EstNativeAdBinder estNativeAdBinder) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(renderableAd, "renderableAd");
        Intrinsics.checkNotNullParameter(estNativeAdBinder, "estNativeAdBinder");
        if (renderableAd instanceof NativeAd) {
            return NativeAdManager.createNativeAdView(context, ((NativeAd) renderableAd), estNativeAdBinder);
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Readiness is not checked here. Callers that need it can check isReady before calling show.
     */
    public static final void show(ShowableAd showableAd, Activity activity) {
        Intrinsics.checkNotNullParameter(showableAd, "showableAd");
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (showableAd instanceof InterstitialAd) {
            LinkedHashMap adCache = InterstitialAdManager.adCache;
            Intrinsics.checkNotNullParameter(((InterstitialAd) showableAd), "interstitial");
            Intrinsics.checkNotNullParameter(activity, "activity");
            InterstitialAdManager.getOrCreateAd(((InterstitialAd) showableAd)).showAd(activity);
            return;
        } else if (!(showableAd instanceof RewardAd)) {
            throw new NoWhenBranchMatchedException();
        }
        LinkedHashMap rewardedAds = RewardedAdCache.rewardedAds;
        Intrinsics.checkNotNullParameter(((RewardAd) showableAd), "reward");
        Intrinsics.checkNotNullParameter(activity, "activity");
        RewardedAdCache.getOrCreateAd(((RewardAd) showableAd)).showAd(activity);
    }

    /**
     * Uses the given context directly, whereas initialize obtains the SDK from the application
     * context.
     */
    public static final void showDebugger(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        AppLovinSdk.getInstance(context).showMediationDebugger();
    }

    // Default parameter handlers
    public static void loadWithDefaults(MaxAdManager manager, ReloadableAd loadable, long minDelay, long maxDelay, int flags, Object marker) {
        // Bit 4 of flags marks maxDelay as omitted and replaces it with 600000. minDelay has no
        // default, and manager and marker are not read.
        if ((flags & 4) != 0) {
            maxDelay = 600000L;
        }
        MaxAdManager.load(loadable, minDelay, maxDelay);
        return;
    }

    public static void initialize(Context context, String key, AdConfig config, Function0 cb) {
        // Passes flag 8 and a null list, so initializeWithDefaults substitutes an empty test
        // device list.
        initializeWithDefaults(INSTANCE, context, key, config, null, cb, 8, null);
    }

    public static void initializeWithDefaults(MaxAdManager manager, Context context, String key, AdConfig config, List testDevices, Function0 cb, int flags, Object marker) {
        // Bit 8 means the test device list was omitted. An empty list replaces it because
        // initialize rejects a null list.
        if ((flags & 8) != 0) {
            testDevices = CollectionsKt.emptyList();
        }
        MaxAdManager.initialize(context, key, config, testDevices, cb);
        return;
    }
}
