/*
 * Loads a batch of Zenvitec native ads, picks the first one with a positive reward and binds it
 * into the inflated NativeAdView, forwarding load, error and reward events to the listener.
 * requestAD is the entry point: it checks the account condition, then the isLoaded and isLoading
 * flags, then starts an asynchronous load whose callback updates those flags before binding.
 * release resets isLoaded and drops the loader so the next requestAD can load again. Set the
 * listener before requesting, because events raised while it is null are dropped.
 */
package com.zenrovel.sdk.cashbutton.core.widget.adboard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.loader.AdvertiseLoader
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecBenefitHelper
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView

/**
 * Banner that loads Zenvitec native ads, shows the first one that pays a reward, and passes load
 * and reward events to the listener set via setEventListener.
 */
internal class NativeBannerView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), AdvertiseLoader {

    companion object {
        const val NAME = "NativeBannerView"
    }

    /**
     * Stays null until setEventListener is called; every forward uses a safe call, so events are
     * lost until then.
     */
    private var buzzNativeAdEvent: ZenviTecBenefitHelper.IBuzzNativeAdEvent? = null
    /**
     * A new loader is created for each request and cleared by release; bindNativeAd checks it
     * together with isLoaded.
     */
    private var loader: NativeAdLoader? = null
    /**
     * True once a rewarding ad is chosen, and it blocks further requests; an error, a reward or
     * release sets it back to false.
     */
    var isLoaded = false
    /**
     * Guards against overlapping requests and is cleared in both load callbacks.
     */
    var isLoading = false
    private fun bindNativeAd(nativeAd: NativeAd) {
        // The bind is skipped only when isLoaded is false and loader is null at the same time.
        if (!isLoaded && loader == null) {
            LogTracer.i { "NativeBannerView -> zenvitec_benefit -> isReleased" }
            return
        }

        // This view comes from the layout inflated in init.
        val nativeAdView = findViewById<NativeAdView>(R.id.avt_cp_cbna_ly_native)

        ZenviTecBenefitHelper.viewBind(context,nativeAdView, nativeAd, object :
            ZenviTecBenefitHelper.IBuzzNativeAdEvent{
            override fun onAdLoaded() {
                buzzNativeAdEvent?.onAdLoaded()
            }

            override fun onLoadError() {
                // Clearing isLoaded here and after a reward lets the next requestAD fetch a fresh
                // ad.
                isLoaded = false
                buzzNativeAdEvent?.onLoadError()

            }
            override fun onRewarded() {
                isLoaded = false
                buzzNativeAdEvent?.onRewarded()
            }
        })
    }

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.avtcb_ly_component_banner_native_ad, this)
    }

    override fun requestAD() {
        LogTracer.i { "NativeBannerView -> zenvitec_benefit -> load -> ${AppConstants.Setting.Advertise.network.zenvitec.nativeUnitID} // ${PrefRepository.Account.userGroupName} isLoaded : $isLoaded" }
        // The account check runs first, so ineligible users never change the flags.
        if (!PrefRepository.Account.isConditionToSeeTheDashBoardBanner()) {
            LogTracer.i { "NativeBannerView ->  zenvitec_benefit -> not load -> userGroupName is iron_1" }
            return
        }
        if (isLoaded) {
            LogTracer.i { "NativeBannerView -> zenvitec_benefit -> isLoaded" }
            return
        }
        if (isLoading) {
            LogTracer.i { "NativeBannerView -> zenvitec_benefit -> isLoading" }
            return
        }

        // Set before the async load so a repeat call during it returns early.
        isLoading = true
        loader = NativeAdLoader(AppConstants.Setting.Advertise.network.zenvitec.nativeUnitID)
        loader?.loadAds(
            object : NativeAdLoader.OnAdsLoadedListener {
                override fun onAdsLoaded(ads: MutableCollection<NativeAd>) {
                    LogTracer.i { "NativeBannerView -> benefit -> load -> onAdsLoaded -> ${ads.size}" }
                    // Both flags are reset before the scan, so a batch with no rewarding ad leaves
                    // the view ready to reload.
                    isLoaded = false
                    isLoading = false
                    var adLoadAd: NativeAd? = null
                    // take the first ad that pays a reward
                    for (rewardAd in ads) {
                        LogTracer.i { "NativeBannerView -> benefit -> ${rewardAd.ad.title}, ${rewardAd.ad.reward}" }
                        // For example, rewards 0, 0, 15 pick the third ad; an empty or all-zero
                        // batch reaches onLoadError below.
                        if (rewardAd.ad.reward > 0) {
                            adLoadAd = rewardAd
                            isLoaded = true
                            break
                        }
                    }
                    when (adLoadAd != null) {
                        true -> {
                            // The listener hears of the load before binding, and the viewBind
                            // callback can forward onAdLoaded again.
                            buzzNativeAdEvent?.onAdLoaded()
                            bindNativeAd(adLoadAd!!)
                        }
                        else -> {
                            buzzNativeAdEvent?.onLoadError()
                        }
                    }
                }

                override fun onLoadError(adError: AdError) {
                    LogTracer.i { "NativeBannerView -> benefit -> load -> onLoadError { message: ${adError.message} }" }
                    isLoaded = false
                    isLoading = false
                    buzzNativeAdEvent?.onLoadError()
                }
            },
            amount = 10
        )
    }

    fun setEventListener(event: ZenviTecBenefitHelper.IBuzzNativeAdEvent) {
        this.buzzNativeAdEvent = event
    }

    /**
     * Only logs; the bound ad is not paused.
     */
    override fun onPause() {
        LogTracer.i { "NativeBannerView -> zenvitec_benefit -> onPause()" }
    }

    override fun onResume() {
        LogTracer.i { "NativeBannerView -> zenvitec_benefit -> onResume()" }
    }

    override fun release() {
        LogTracer.i { "NativeBannerView -> zenvitec_benefit -> release()" }
        isLoaded = false
        loader = null
    }

}
