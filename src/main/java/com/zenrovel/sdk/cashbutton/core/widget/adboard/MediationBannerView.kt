/*
 * A FrameLayout that stacks a reward CPC banner, a guide message and a native banner, and animates
 * the children's heights as each part loads or is dismissed. requestAD sets isShow, sizes the CPC
 * banner, and starts the CPC load only when the native banner is not already loaded, then requests
 * the native ad. Callbacks from the two child banners then drive showing or dismissing the native
 * banner and the guide message. animateHeight returns early unless isShow is true, so height
 * changes only take effect between requestAD and the end of release. innerOffset keeps the last
 * slide offset so refreshOffset can reapply it after lifecycle or load events.
 */
package com.zenrovel.sdk.cashbutton.core.widget.adboard

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView

import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.loader.AdvertiseLoader
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecBenefitHelper
import com.zenrovel.sdk.cashbutton.core.extension.AnimationExtension
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.mmc.man.view.AdManView

internal class MediationBannerView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), AdvertiseLoader {

    companion object {
        const val NAME = "MediationBannerView"
    }

    /**
     * Set true in requestAD and cleared as the last step of release; the show methods and
     * animateHeight check it before changing anything.
     */
    private var isShow: Boolean = false
    /**
     * Stays -1f until updateOffset runs, so an earlier refreshOffset shifts it to 0 and places the
     * cards at the bottom edge.
     */
    private var innerOffset = -1f

    /**
     * Both card containers start hidden; changeViewOffset makes them visible the first time
     * updateOffset positions them.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.avtcb_ly_component_banner_midiation, this)
        AdManView.init(context, Handler(Looper.getMainLooper()))
        findViewById<CardView>(R.id.avt_cp_cbml_ly_cpc_banner).toVisible(false)
        findViewById<CardView>(R.id.avt_cp_cbrl_ly_native_banner).toVisible(false)
    }

    /**
     * A load error collapses the native banner, and a reward goes through loadNativeAd, which
     * releases the current ad before requesting another.
     */
    private val nativeBannerEventListener = object : ZenviTecBenefitHelper.IBuzzNativeAdEvent {
        override fun onAdLoaded() {
            showNativeAD()
        }

        override fun onLoadError() {
            dismissNativeAD()
        }

        override fun onRewarded() {
            loadNativeAd()
        }
    }

    /**
     * The guide message is shown after the CPC banner either loads or fails; a failure also
     * reapplies the stored slide offset.
     */
    private val rewardCpcEventListener = object : RewardCpcBannerView.CpcListener {
        override fun onLoadeError() {
            refreshOffset()
            showGuideMessage()
        }

        override fun onLoaded(adView: ViewGroup) {
            showGuideMessage()
        }

        override fun onRefreshOffset() {
            refreshOffset()
        }

        override fun onRewarded() {
            LogTracer.i { "$NAME -> RewardCpcBannerView.CpcListener -> onRewarded()" }
        }
    }

    /**
     * A non-zero height gets the vertical margin added, so 100 with a margin of 8 animates to 108,
     * while 0 collapses fully. The animation runs through runOnUiThread when the context is an
     * Activity; otherwise it is posted to a main-looper Handler.
     */
    private fun animateHeight(target: View, height: Int, duration: Long = 200L) {
        LogTracer.i { "$NAME -> animateHeight -> $isShow " }

        if (isShow == false) return
        var addHeight = if (height == 0) 0 else (height + context.resources.getDimensionPixelSize(
            R.dimen.avt_cp_dimen_midiation_vertical_margin
        ))
        val doAction = {
            AnimationExtension.animationHeight(target, addHeight, duration)
        }
        if (context is Activity) {
            (context as Activity).runOnUiThread {
                doAction()
            }
        } else {
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                doAction()
            }
        }
    }

    // positions the view from the bottom edge by the given fraction of its measured height
    private fun changeViewOffset(view: View, offset: Float) {
        // With a parent height of 600, a measuredHeight of 200 and an offset of 0.5, y becomes 600
        // - 100 = 500.
        view.y = (height - (view.measuredHeight * offset))
        view.toVisible(true)
    }

    /**
     * Clearing the text stops the delayed task in showGuideMessage from reselecting the message.
     * The collapse still animates when this runs from release, because isShow is cleared only
     * afterwards.
     */
    private fun dismissGuideMessage() {
        LogTracer.i { "$NAME -> dismissGuideMessage" }
        findViewById<TextView>(R.id.avt_cp_cbrl_tv_guide_message).toVisible(false)
        findViewById<TextView>(R.id.avt_cp_cbrl_tv_guide_message).text = ""
        findViewById<TextView>(R.id.avt_cp_cbrl_tv_guide_message).isSelected = false
        animateHeight(findViewById<TextView>(R.id.avt_cp_cbrl_tv_guide_message), 0)
    }

    /**
     * Hides the progress bar as well, since a failed or dismissed native load ends the loading
     * state.
     */
    private fun dismissNativeAD() {
        findViewById<NativeBannerView>(R.id.avt_cp_cbml_native_banner)?.release()
        findViewById<ProgressBar>(R.id.avt_cp_cbml_midiation_banner_progressbar).toVisible(false)
        findViewById<NativeBannerView>(R.id.avt_cp_cbml_native_banner).toVisible(false)
        findViewById<NativeBannerView>(R.id.avt_cp_cbml_native_banner).release()
        animateHeight(findViewById<NativeBannerView>(R.id.avt_cp_cbml_native_banner), 0)
    }

    private fun dissmisRewardCpc() {
        findViewById<RewardCpcBannerView>(R.id.avt_cp_cbml_reard_cpc_banner).release()
        animateHeight(findViewById<RewardCpcBannerView>(R.id.avt_cp_cbml_reard_cpc_banner), 0)
    }

    @DrawableRes
    private fun getMediationBannerBackgroundColorResID(): Int = R.drawable.avtcb_shp_cashbutton_background

    /**
     * Dismisses first, so a previous native ad is released even when the view is not shown. A
     * request is made only when the native unit ID is non-empty; otherwise the native banner stays
     * hidden.
     */
    private fun loadNativeAd() {
        dismissNativeAD()
        if (isShow == false) {
            LogTracer.i { "$NAME -> loadNativeAD -> MediationBannerView isNotShow" }
            return
        }
        if (AppConstants.Setting.Advertise.network.zenvitec.nativeUnitID.isNotEmpty()) {
            findViewById<NativeBannerView>(R.id.avt_cp_cbml_native_banner)
                .setEventListener(nativeBannerEventListener)
            findViewById<NativeBannerView>(R.id.avt_cp_cbml_native_banner).requestAD()
        }
    }

    /**
     * The progress bar is shown before the isShow check, and dismissNativeAD hides it again on the
     * early return.
     */
    private fun loadRewardCPC() {
        findViewById<ProgressBar>(R.id.avt_cp_cbml_midiation_banner_progressbar).toVisible(true)
        if (isShow == false) {
            dismissNativeAD()
            LogTracer.i { "$NAME -> loadRewardCPC -> MediationBannerView isNotShow" }
            return
        }

        findViewById<RewardCpcBannerView>(R.id.avt_cp_cbml_reard_cpc_banner)
            .callback = rewardCpcEventListener
        findViewById<RewardCpcBannerView>(R.id.avt_cp_cbml_reard_cpc_banner).requestAD()
    }

    /**
     * Reapplies innerOffset so the cards are repositioned against the current height and measured
     * sizes.
     */
    private fun refreshOffset() {
        invalidate()
        updateOffset(innerOffset)
    }

    /**
     * The colors go through Color.parseColor, which throws IllegalArgumentException for strings it
     * cannot parse. The target height is the reward banner height plus the guide message height,
     * and animateHeight then adds one vertical margin.
     */
    private fun showGuideMessage() {
        if (isShow == false) {
            LogTracer.i { "$NAME -> showGuideMessage -> MediationBannerView isNotShow" }
            return
        }
        val dashBoard = AppDataStore.DashBoard
        if (dashBoard.useGuideMessage) {
            findViewById<TextView>(R.id.avt_cp_cbrl_tv_guide_message).toVisible(true)
            findViewById<TextView>(R.id.avt_cp_cbrl_tv_guide_message).text = dashBoard.guideMessage
            findViewById<CardView>(R.id.avt_cp_cbrl_ly_guide_mesage)
                .setCardBackgroundColor(Color.parseColor(dashBoard.guideMessageBgColor))
            findViewById<TextView>(R.id.avt_cp_cbrl_tv_guide_message).setTextColor(Color.parseColor(dashBoard.guideMessageTextColor))
            var addHeight = context.resources.getDimensionPixelSize(
                R.dimen.avt_cp_dimen_reward_banner_height
            ) + context.resources.getDimensionPixelSize(R.dimen.avt_cp_dimen_midiation_guide_message_height)

            // After 800 ms the message is selected only if its text is still non-empty, so a
            // dismiss within that window leaves it unselected.
            Handler(Looper.getMainLooper()).postDelayed({
                if (findViewById<TextView>(R.id.avt_cp_cbrl_tv_guide_message).text.isNotEmpty()) {
                    findViewById<TextView>(R.id.avt_cp_cbrl_tv_guide_message).isSelected = true
                }
            }, 800L)
            animateHeight(findViewById<TextView>(R.id.avt_cp_cbrl_tv_guide_message), addHeight)
        } else {
            findViewById<TextView>(R.id.avt_cp_cbrl_tv_guide_message).toVisible(false)
        }
    }

    /**
     * The height is the reward banner height plus a margin plus the native banner height, and
     * animateHeight adds a second margin. For example, 100 + 8 + 150 gives 258, and 266 is
     * animated.
     */
    private fun showNativeAD() {
        if (isShow == false) {
            LogTracer.i { "$NAME -> showNativeAD -> MediationBannerView isNotShow" }
            dismissNativeAD()
            return
        }
        findViewById<NativeBannerView>(R.id.avt_cp_cbml_native_banner).toVisible(true)
        findViewById<ProgressBar>(R.id.avt_cp_cbml_midiation_banner_progressbar).toVisible(false)
        var addHeight = context.resources.getDimensionPixelSize(
            R.dimen.avt_cp_dimen_reward_banner_height
        ) + context.resources.getDimensionPixelSize(R.dimen.avt_cp_dimen_midiation_vertical_margin) + context.resources.getDimensionPixelSize(
            R.dimen.avt_cp_dimen_native_banner_height
        )
        animateHeight(findViewById<NativeBannerView>(R.id.avt_cp_cbml_native_banner), addHeight)
    }

    /**
     * The offset is refreshed after the height animation starts, so the cards are placed against
     * the current layout.
     */
    private fun showRewardCPC() {
        if (isShow == false) {
            LogTracer.i { "$NAME -> showRewardCPC -> MediationBannerView isNotShow" }
            return
        }
        var rewardBannerView = findViewById<RewardCpcBannerView>(R.id.avt_cp_cbml_reard_cpc_banner)
        animateHeight(rewardBannerView, context.resources.getDimensionPixelSize(
            R.dimen.avt_cp_dimen_reward_banner_height
        ))
        refreshOffset()
    }

    /**
     * Deselecting the guide message here is undone by onResume only when the view is shown.
     */
    override fun onPause() {
        LogTracer.i { "$NAME -> onPause()" }
        findViewById<RewardCpcBannerView>(R.id.avt_cp_cbml_reard_cpc_banner)?.onPause()
        findViewById<NativeBannerView>(R.id.avt_cp_cbml_native_banner).onPause()
        findViewById<TextView>(R.id.avt_cp_cbrl_tv_guide_message).isSelected = false
    }

    /**
     * The children resume only while shown. The offset refresh is posted so that it reads height
     * and measuredHeight after pending layout, and any exception is logged rather than thrown.
     */
    override fun onResume() {
        LogTracer.i { "$NAME -> onResume($isShow)" }
        try {
            if (isShow) {
                findViewById<RewardCpcBannerView>(R.id.avt_cp_cbml_reard_cpc_banner).onResume()
                findViewById<NativeBannerView>(R.id.avt_cp_cbml_native_banner).onResume()
                findViewById<TextView>(R.id.avt_cp_cbrl_tv_guide_message).isSelected = true
            }

            post {
                refreshOffset()
            }
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> onResume -> exception { ${e.message}" }
        }
    }

    /**
     * The child releases and height collapses run while isShow is still true, because
     * animateHeight skips all work once it is false; clearing the flag comes last.
     */
    override fun release() {
        LogTracer.i { "$NAME -> release()" }
        findViewById<RewardCpcBannerView>(R.id.avt_cp_cbml_reard_cpc_banner)?.release()
        refreshOffset()
        dismissNativeAD()
        dismissGuideMessage()
        isShow = false
    }

    /**
     * Does nothing while CashButtonConfig.inspecting is set. Reward CPC loading is skipped when
     * the native banner reports that it is already loaded.
     */
    override fun requestAD() {
        if (CashButtonConfig.inspecting) {
            LogTracer.i { "$NAME -> requestAD() CashButtonConfig.inspecting : ${CashButtonConfig.inspecting}" }
            return
        }
        isShow = true
        showRewardCPC()
        findViewById<ProgressBar>(R.id.avt_cp_cbml_midiation_banner_progressbar).toVisible(true)
        if (findViewById<NativeBannerView>(R.id.avt_cp_cbml_native_banner).isLoaded == false) {
            loadRewardCPC()
        }
        loadNativeAd()
    }

    /**
     * The raw slideOffset is stored, then shifted by 1. A slideOffset of -1 gives 0, leaving the
     * cards at the bottom edge. A slideOffset of 0 gives 1, which sets y to height minus the
     * card's measuredHeight, so each card sits flush with the bottom.
     */
    fun updateOffset(slideOffset: Float) {
        if (CashButtonConfig.inspecting) {
            return
        }

        innerOffset = slideOffset
        var offset = slideOffset + 1f
        changeViewOffset(findViewById<CardView>(R.id.avt_cp_cbml_ly_cpc_banner), offset)
        changeViewOffset(findViewById<CardView>(R.id.avt_cp_cbrl_ly_guide_mesage), offset)
        changeViewOffset(findViewById<CardView>(R.id.avt_cp_cbrl_ly_native_banner), offset)
    }
}
