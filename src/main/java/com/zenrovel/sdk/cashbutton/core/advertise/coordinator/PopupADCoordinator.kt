/*
 * Checks the account's banner permission, then builds a NativeBannerView, listens to its load
 * events and forwards them to the callback. The screen's onPause, onResume and release reach the
 * same view through bannerView.
 */
package com.zenrovel.sdk.cashbutton.core.advertise.coordinator

import android.app.Activity
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecBenefitHelper
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.adboard.NativeBannerView

/**
 * The popup ad a box screen shows over its box: a rewarded native ad of the benefit network.
 * A user whose group may not see the banner gets none (blocked).
 */
internal class PopupADCoordinator(
    private val activity: Activity,
    private val placementType: PlacementType,
    private val callback: IPopupADCoordinatorCallback,
) {
    enum class PlacementType { CASH_BOX, POP_POP_BOX, ATTENDANCE_BOX }

    /**
     * Held only so the lifecycle calls can reach the view. It is null before a request, after
     * release, or when the user was blocked.
     */
    private var bannerView: NativeBannerView? = null

    fun requestAD() {
        LogTracer.i { "PopupADCoordinator -> requestAD -> ${placementType.name}" }
        // A blocked user gets the failure before any view is built, so bannerView stays null and
        // the lifecycle calls do nothing.
        if (!PrefRepository.Account.isConditionToSeeTheDashBoardBanner()) {
            callback.onFailure(isBlocked = true)
            return
        }
        val view = NativeBannerView(activity)
        bannerView = view
        view.setEventListener(object : ZenviTecBenefitHelper.IBuzzNativeAdEvent {
            // The loaded view itself is handed over for the screen to place, and isExcludeNetwork
            // is always false here.
            override fun onAdLoaded() = callback.onSuccess(view, false)
            override fun onLoadError() = callback.onFailure(isBlocked = false)
            override fun onRewarded() {}
        })
        view.requestAD()
    }

    fun onPause() {
        bannerView?.onPause()
    }

    fun onResume() {
        bannerView?.onResume()
    }

    fun release() {
        bannerView?.release()
        bannerView = null
    }
}
