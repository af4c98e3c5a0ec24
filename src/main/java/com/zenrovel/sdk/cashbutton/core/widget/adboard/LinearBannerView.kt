package com.zenrovel.sdk.cashbutton.core.widget.adboard

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.loader.AdvertiseLoader

/** the banner strip at the bottom of the SDK's screens: a rewarded native ad of the benefit network */
internal class LinearBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private var banner: AdvertiseLoader? = null

    fun load() {
        release()
        val view = NativeBannerView(context)
        addView(view)
        banner = view
        view.requestAD()
    }

    fun onPause() {
        banner?.onPause()
    }

    fun onResume() {
        banner?.onResume()
    }

    fun release() {
        banner?.release()
        banner = null
        removeAllViews()
    }
}
