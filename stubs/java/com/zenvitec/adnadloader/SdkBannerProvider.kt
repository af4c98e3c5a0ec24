package com.zenvitec.adnadloader

import android.content.Context

/** A stand-in for the ad-network loader's banner provider: one ad network's banner, bound into the binder's views. */
interface SdkBannerProvider {
    interface BannerAdEventListener {
        fun onAdLoaded()
        fun onAdFailed(throwable: Throwable)
        fun onAdClicked()
    }

    fun bind(context: Context, binder: AdnBannerViewBinder)
    fun onResume()
    fun onPause()
    fun onDestroy()
}
