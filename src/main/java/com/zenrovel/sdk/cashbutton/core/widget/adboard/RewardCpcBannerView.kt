/*
 * Hosts a third-party AdManView reward banner in a frame, with a house banner behind it, and
 * grants one server-side reward for a click. requestAD builds the ad request from settings and
 * account preferences, replaces any earlier AdManView and sends the request. CPCRewardAdsCallback
 * routes the result either to setCpcBannerView or to onFailedCpcBanner. On success it first
 * decides whether a reward is offered, using the cached preference if the last server check was
 * under 10 minutes ago and asking the server otherwise. The setters of hasCpcReward and
 * isLoadedRewardCPC keep the reward label and the house banner in step and notify the CpcListener.
 * PrefRepository holds the shared allow, amount and last-check state.
 */
package com.zenrovel.sdk.cashbutton.core.widget.adboard

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.loader.AdvertiseLoader
import com.zenrovel.sdk.cashbutton.core.entity.base.UserGenderType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResCheckDirectBanner
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.extension.toInVisible
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showToast
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAdvertising
import com.mmc.man.data.AdData
import com.mmc.man.view.AdManView

import org.joda.time.DateTime

internal class RewardCpcBannerView constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), AdvertiseLoader {
    /**
     * Receives load, failure, reward and layout-offset events. Every call goes through the
     * nullable callback field, so events are dropped while no listener is set.
     */
    interface CpcListener {
        fun onRefreshOffset()
        fun onLoaded(adView: ViewGroup)
        fun onLoadeError()
        fun onRewarded()
    }

    /**
     * The three codes are read in init. requestAD converts them with toInt, so a non-numeric value
     * throws NumberFormatException when the ad is requested, not at construction.
     */
    private val publisherCode: String
    private val mediaCode: String
    private val sectionCode: String
    /**
     * Null until the first requestAD and again after release. requestAD destroys and replaces it,
     * so at most one instance is held.
     */
    private var rewardCpcBannerView: AdManView? = null

    var callback: CpcListener? = null

    /**
     * Each assignment reapplies the reward-point label's visibility, even when the value is
     * unchanged.
     */
    var hasCpcReward = false
        set(value) {
            field = value
            findViewById<TextView>(R.id.avt_cp_cbrl_reward_cpc_banner_point).toVisible(field)
        }
    var isLoadedRewardCPC = false
        set(value) {
            // onRefreshOffset fires only on a real transition, so repeated false-to-false
            // assignments do not spam the listener.
            val changed = field != value
            field = value
            if (changed) callback?.onRefreshOffset()
            // Runs on every assignment, so the house banner state is reapplied even without a
            // change.
            findViewById<HouseBannerView>(R.id.avt_cp_cbrl_house_banner).toInVisible(!field)
        }

    private var lastClickTime = 0L

    init {
        with(AppConstants.Setting.Advertise) {
            publisherCode = this.network.manPlus.publisherCode
            mediaCode = this.network.manPlus.mediaCode
            sectionCode = this.placement.inApp.cpcReward
        }
        LayoutInflater.from(context).inflate(R.layout.avtcb_ly_component_banner_reward_cpc, this)
        // Called during construction, before requestAD creates any AdManView.
        AdManView.init(context, Handler(Looper.getMainLooper()))
        // The house banner loads once here. Later its visibility is toggled only through
        // isLoadedRewardCPC.
        findViewById<HouseBannerView>(R.id.avt_cp_cbrl_house_banner).load(HouseBannerView.HouseBannerType.BANKING)
    }

    companion object {
        const val NAME = "RewardCpcBannerView"
    }

    override val TAG: String get() = super.TAG

    override fun requestAD() {
        LogTracer.i { "RewardCpcBannerView -> requestAD()" }
        if (AppConstants.Device.allowAdsApiLevel) {
            // The label is filled from the cached amount before the ad loads. It is overwritten at
            // the server check if a fresh amount arrives.
            findViewById<TextView>(R.id.avt_cp_cbrl_reward_cpc_banner_point).text = String.format(context.getString(R.string.zenrovel_string_cpc_reward_message), PrefRepository.CashButtonAdvertise.cpcAdsRewardAmount)
            val adData = AdData()
            adData.V("RewardCpcBannerView", "1",
                publisherCode.toInt(), mediaCode.toInt(), sectionCode.toInt(),
                AppConstants.Setting.AppInfo.storeSetting?.url, this@RewardCpcBannerView.context.packageName, AppConstants.Setting.AppInfo.name,
                320, 50
            )
            // The gender becomes "1", "2" or an empty string for NONE.
            adData.S(
                when (PrefRepository.Account.gender) {
                    UserGenderType.MALE -> "1"
                    UserGenderType.FEMALE -> "2"
                    UserGenderType.NONE -> ""
                }, AppConstants.Account.age.toString(),
                AppConstants.Account.userID,
                PrefRepository.Account.email
            )
            // An age below 14 passes 0 and any other age passes 1. For example, age 13 gives 0 and
            // age 14 gives 1.
            adData.X((if (AppConstants.Account.age < 14) 0 else 1))
            LogTracer.i { "RewardCpcBannerView -> ${adData}" }
            // Cleared before the new request so a stale loaded state is not reported while the new
            // ad is pending.
            isLoadedRewardCPC = false
            // removeAllViewsInLayout drops the old banner's views without requesting a layout
            // pass.
            if (findViewById<RelativeLayout>(R.id.avt_cp_cbrl_frame_reward_banner).childCount > 0) {
                findViewById<RelativeLayout>(R.id.avt_cp_cbrl_frame_reward_banner).removeAllViewsInLayout()
            }
            // The previous instance is destroyed before replacement so it stops delivering
            // callbacks into this view.
            rewardCpcBannerView?.destroy()
            rewardCpcBannerView = AdManView(context)
            rewardCpcBannerView?.addBannerView(findViewById<RelativeLayout>(R.id.avt_cp_cbrl_frame_reward_banner))
            rewardCpcBannerView?.setData(adData, CPCRewardAdsCallback())
            rewardCpcBannerView?.request(Handler(Looper.getMainLooper()))
            // Posted so onRefreshOffset runs after the frame's new children have been attached.
            findViewById<RelativeLayout>(R.id.avt_cp_cbrl_frame_reward_banner).post(object : Runnable {
                override fun run() {
                    callback?.onRefreshOffset()
                }
            })
        }
        else {
            // Without the allowed API level no AdManView is created, and the listener receives
            // onLoadeError directly.
            onFailedCpcBanner()
        }
    }

    override fun onResume() {
        rewardCpcBannerView?.onResume()
    }

    override fun onPause() {
        rewardCpcBannerView?.onPause()
    }

    /**
     * Clearing isLoadedRewardCPC fires onRefreshOffset only if an ad was loaded.
     */
    override fun release() {
        isLoadedRewardCPC = false
        hasCpcReward = false
        rewardCpcBannerView?.destroy()
        rewardCpcBannerView = null
    }

    private fun setCpcBannerView(hasCpcReward: Boolean) {
        LogTracer.i { "RewardCpcBannerView -> setCpcBannerView hasCpcReward : $hasCpcReward" }
        // hasCpcReward is set first, so the reward label is already correct when the
        // isLoadedRewardCPC setter triggers onRefreshOffset.
        this.hasCpcReward = hasCpcReward
        isLoadedRewardCPC = true
        findViewById<RelativeLayout>(R.id.avt_cp_cbrl_frame_reward_banner).toVisible(true)
        callback?.onLoaded(findViewById<RelativeLayout>(R.id.avt_cp_cbrl_frame_reward_banner))
    }

    private fun onFailedCpcBanner() {
        LogTracer.i { "RewardCpcBannerView -> onFailedCpcBanner()" }
        hasCpcReward = false
        isLoadedRewardCPC = false
        // Failure clears the frame, hides it and ends with onLoadeError, whatever the source of
        // the failure.
        if (findViewById<RelativeLayout>(R.id.avt_cp_cbrl_frame_reward_banner).childCount > 0) {
            findViewById<RelativeLayout>(R.id.avt_cp_cbrl_frame_reward_banner).removeAllViewsInLayout()
        }
        findViewById<RelativeLayout>(R.id.avt_cp_cbrl_frame_reward_banner).toVisible(false)
        callback?.onLoadeError()
    }

    private fun requestRewardDirectBanner() {
        // The allow flag is checked again here because this runs 13 seconds after the click and
        // may have changed meanwhile.
        if (PrefRepository.CashButtonAdvertise.cpcAdsRewardAllow) {
            try {
                ApiAdvertising.postBannerDirectReward(object : IEnvelopeCallback<ResVoid> {
                    override fun onSuccess(success: ResVoid) {
                        LogTracer.i { "${NAME} -> requestRewardDirectBanner -> onSuccess" }
                        // Success and failure both clear the allow flag and stamp the time. No
                        // further reward is offered until a server check, at least 10 minutes
                        // later, returns rewardable.
                        PrefRepository.CashButtonAdvertise.run {
                            cpcAdsRewardAllow = false
                            cpcAdsRewardFrequency = DateTime().millis
                        }
                        // The banner stays shown without the reward label, and onLoaded is
                        // delivered again.
                        setCpcBannerView(false)
                        context.showToast(R.string.zenrovel_string_reward_cpc_complete_message, Toast.LENGTH_SHORT)
                    }

                    // Failure only removes the reward label. The loaded banner stays visible.
                    override fun onFailure(failure: EnvelopeFailure) {
                        PrefRepository.CashButtonAdvertise.run {
                            cpcAdsRewardAllow = false
                            cpcAdsRewardFrequency = DateTime().millis
                        }
                        hasCpcReward = false
                        failure.showToast(context)
                    }
                })
            }
            catch (e: Exception) {
                LogTracer.e { "${NAME} -> requestRewardDirectBanner -> Exception { e:${e.message} }" }
            }
        }
    }

    /**
     * Turns AdManView result codes and events into the view's load, failure and reward handling.
     */
    inner class CPCRewardAdsCallback : com.mmc.man.AdCodeListener {
        override fun onAdSuccessCode(view: Any?, errorCode: String?, type: String?, status: String, jsonDataString: String?) {
            LogTracer.i { "RewardCpcBannerView -> CPCRewardAdsCallback -> onAdSuccessCode [ $type ] status : $status  isFree : ${("house" == type)}" }
            // Any status other than the string "200" is treated as a load failure.
            if ("200" == status) {
                // A house-type ad never offers a reward.
                if ("house" == type) {
                    setCpcBannerView(false)
                }
                else {
                    // the reward state is checked with the server at most once every 10 minutes
                    if (DateTime().millis - PrefRepository.CashButtonAdvertise.cpcAdsRewardFrequency < 10 * 60 * 1000) {
                        setCpcBannerView(PrefRepository.CashButtonAdvertise.cpcAdsRewardAllow)
                    }
                    else {
                        // Stores rewardable, amount and check time together, so the next load
                        // within 10 minutes reuses them.
                        ApiAdvertising.getBannerDirectReward(object : IEnvelopeCallback<ResCheckDirectBanner> {
                            override fun onSuccess(success: ResCheckDirectBanner) {
                                LogTracer.i { "${NAME} -> CPCRewardAdsCallback -> getBannerDirectReward ->onSuccess(${success.rewardable})" }
                                PrefRepository.CashButtonAdvertise.run {
                                    cpcAdsRewardAllow = success.rewardable
                                    cpcAdsRewardAmount = success.reward
                                    cpcAdsRewardFrequency = DateTime().millis
                                }
                                findViewById<TextView>(R.id.avt_cp_cbrl_reward_cpc_banner_point).text = String.format(context.getString(R.string.zenrovel_string_cpc_reward_message), success.reward)
                                setCpcBannerView(success.rewardable)
                            }

                            // A failed check blocks rewards for the next 10 minutes and hides the
                            // banner through the failure path.
                            override fun onFailure(failure: EnvelopeFailure) {
                                PrefRepository.CashButtonAdvertise.run {
                                    cpcAdsRewardAllow = false
                                    cpcAdsRewardFrequency = DateTime().millis
                                }
                                hasCpcReward = false
                                onFailedCpcBanner()
                            }
                        })
                    }
                }
            }
            else {
                onFailedCpcBanner()
            }
        }

        override fun onAdEvent(view: Any?, eventType: String?, type: String, status: String?, jsonDataString: String?) {
            LogTracer.i { "${NAME} -> com.mz.common.listener.AdListener -> onAdEvent $type" }
            // Clicks matter only while a reward is shown. Clearing hasCpcReward below makes every
            // later click a no-op until a new load sets it again.
            if ("click" == type) {
                if (hasCpcReward) {
                    // clicks within 13 seconds of the last one are ignored
                    if ((SystemClock.elapsedRealtime() - lastClickTime) >= 13 * 1000) {
                        // With the allow flag off the click is only recorded, with no toast and no
                        // reward request.
                        if (PrefRepository.CashButtonAdvertise.cpcAdsRewardAllow) {
                            context.showToast(R.string.zenrovel_string_cpc_reward_click_message, Toast.LENGTH_LONG)
                            hasCpcReward = false
                            // postDelayed runs on the view's main thread, and the allow flag is
                            // re-checked when it fires.
                            this@RewardCpcBannerView.postDelayed({
                                requestRewardDirectBanner()
                            }, 13 * 1000)
                        }
                        // Recorded for every click that passes the 13-second check, including ones
                        // that started no reward.
                        lastClickTime = SystemClock.elapsedRealtime()
                    }
                }
            }
            else if ("close" == type) {
                // Only the ad view is destroyed. The flags and the stored reference are left
                // unchanged.
                rewardCpcBannerView?.destroy()
            }
        }

        override fun onPermissionSetting(view: Any?, filterName: String?) {
        }

        /**
         * Fail and error callbacks both take the same failure path as a non-"200" success status.
         */
        override fun onAdFailCode(view: Any?, errorCode: String?, type: String?, status: String?, jsonDataString: String?) {
            LogTracer.i { "${NAME} -> CPCRewardAdsCallback -> onAdFailCode -> { errorCode:$status $type  $jsonDataString $hasCpcReward}" }
            onFailedCpcBanner()
        }

        override fun onAdErrorCode(view: Any?, errorCode: String?, type: String?, status: String?, failingUrl: String?) {
            LogTracer.i { "${NAME} -> CPCRewardAdsCallback -> onAdErrorCode -> { errorCode:$status $type  $hasCpcReward}" }
            onFailedCpcBanner()
        }
    }
}
