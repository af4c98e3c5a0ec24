package com.zenrovel.sdk.cashbutton.core.widget.popup

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecBenefitHelper
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.adboard.NativeBannerView

/**
 * The popup ad over the dock after a tap of the cash button: the coins just gathered above a
 * native ad of the benefit network. Hidden until an ad has loaded; a user whose group may not see
 * the banner gets none.
 */
internal class PopupADView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    companion object {
        const val NAME = "PopupADView"
    }

    private var bannerView: NativeBannerView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.avtcb_ly_component_popup_ad_view, this)
        visibility = GONE
        findViewById<ImageView>(R.id.avt_cp_cpav_iv_close).setOnClickListener { hide() }
    }

    /** value: the coins the tap gathered */
    fun requestPopupAds(value: Int) {
        LogTracer.i { "$NAME -> requestPopupAds -> $value" }
        if (!PrefRepository.Account.isConditionToSeeTheDashBoardBanner()) {
            return
        }
        release()
        val view = NativeBannerView(context)
        bannerView = view
        view.setEventListener(object : ZenviTecBenefitHelper.IBuzzNativeAdEvent {
            override fun onAdLoaded() {
                findViewById<TextView>(R.id.avt_cp_cpav_tv_coin).text = value.toLocale
                findViewById<FrameLayout>(R.id.avt_cp_cpav_ly_ad).run {
                    removeAllViews()
                    addView(view)
                }
                show()
            }

            override fun onLoadError() {}
            override fun onRewarded() {}
        })
        view.requestAD()
    }

    fun show() {
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
        release()
    }

    private fun release() {
        bannerView?.release()
        bannerView = null
        findViewById<FrameLayout>(R.id.avt_cp_cpav_ly_ad).removeAllViews()
    }
}
