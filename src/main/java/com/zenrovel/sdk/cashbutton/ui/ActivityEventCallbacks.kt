package com.zenrovel.sdk.cashbutton.ui

import android.app.Activity
import android.content.BroadcastReceiver
import com.zenrovel.sdk.cashbutton.core.entity.miscellaneous.ActivityLifeEventCallbacks
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.adboard.MediationBannerView
import com.zenrovel.sdk.cashbutton.core.widget.bottomtab.BottomTabMenuView
import com.zenrovel.sdk.cashbutton.core.widget.popup.PopupADView

/**
 * The host activity's events as CashButtonLayout wants them: only those of the activity the layout
 * sits on. On destroy the layout's receiver is unregistered before the layout's own clean-up.
 */
internal class ActivityEventCallbacks(
    private val activity: Activity,
    private val popupAdsView: PopupADView,
    private val mediationBannerView: MediationBannerView,
    private val bottomTabMenuView: BottomTabMenuView,
    private val flower: BroadcastReceiver?,
    private val onResume: () -> Unit,
    private val onPause: () -> Unit,
    private val onDestroy: () -> Unit,
) : ActivityLifeEventCallbacks() {

    override fun onActivityResumed(activity: Activity) {
        if (activity != this.activity) return
        try {
            // The tab marks may have changed on the main screen meanwhile.
            bottomTabMenuView.bindTabOnMark()
            onResume()
        } catch (e: Exception) {
            LogTracer.e(message = ResumeErrorLog(e))
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity != this.activity) return
        popupAdsView.hide()
        mediationBannerView.onPause()
        onPause()
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity != this.activity) return
        try {
            flower?.let { activity.unregisterReceiver(it) }
        } catch (e: Exception) {
            LogTracer.e(message = ActivityEventDestroyedLog(e))
        }
        onDestroy()
    }
}
