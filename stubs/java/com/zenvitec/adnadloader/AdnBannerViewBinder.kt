/*
 * Chained Builder setters collect a banner's root and media views plus optional text, icon and
 * listener; build copies them into read-only properties, leaving unset ones null.
 */
package com.zenvitec.adnadloader

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

/**
 * A stand-in for the ad-network loader's banner binder: the views an ad network's banner is drawn
 * into, and the listener that hears of it.
 */
class AdnBannerViewBinder private constructor(builder: Builder) {
    val rootView: FrameLayout = builder.rootView
    val mediaViewContainer: ViewGroup = builder.mediaViewContainer
    val titleTextView: TextView? = builder.titleTextView
    val bodyTextView: TextView? = builder.bodyTextView
    val iconView: ImageView? = builder.iconView
    val ctaView: TextView? = builder.ctaView
    val bannerAdEventListener: SdkBannerProvider.BannerAdEventListener? = builder.bannerAdEventListener

    class Builder(internal val rootView: FrameLayout, internal val mediaViewContainer: ViewGroup) {
        internal var titleTextView: TextView? = null
        internal var bodyTextView: TextView? = null
        internal var iconView: ImageView? = null
        internal var ctaView: TextView? = null
        internal var bannerAdEventListener: SdkBannerProvider.BannerAdEventListener? = null

        fun setTitleTextView(view: TextView) = apply { titleTextView = view }
        fun setBodyTextView(view: TextView) = apply { bodyTextView = view }
        fun setIconView(view: ImageView) = apply { iconView = view }
        fun setCtaView(view: TextView) = apply { ctaView = view }
        fun setBannerAdEventListener(listener: SdkBannerProvider.BannerAdEventListener) = apply { bannerAdEventListener = listener }
        fun build() = AdnBannerViewBinder(this)
    }
}
