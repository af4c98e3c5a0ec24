/*
 * Wires an ad-reward SDK (BuzzAdBenefit) into the host app. init reads stored unit IDs from
 * PrefRepository, builds the feed config and an optional pop config, initialises the SDK and then
 * sets the user profile. startCashPop and stopCashPop show or remove the floating pop. Both
 * persist allowCashPopNotificationBar, refresh the service notification and push a balance update
 * through Flower. Overlay-permission helpers gate the pop on Android M and above, and viewBind
 * fills a native ad view, reporting errors and rewards to an IBuzzNativeAdEvent.
 */
package com.zenrovel.sdk.cashbutton.core.common

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.entity.base.UserGenderType
import com.zenrovel.sdk.cashbutton.core.extension.getToLocale
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.service.CashPopControlService
import com.zenrovel.sdk.cashbutton.ui.feed.CustomArticleAdapter
import com.zenrovel.sdk.cashbutton.ui.feed.adapter.FeedCustomAdsAdapterForJava
import com.zenrovel.sdk.cashbutton.ui.poppopbox.cashpop.CashPopAdMessageView
import com.zenrovel.sdk.cashbutton.ui.poppopbox.cashpop.CashPopBottomUtilityLayoutHandler
import com.zenrovel.sdk.cashbutton.ui.poppopbox.cashpop.CashPopFeedHeaderViewAdapter
import com.zenrovel.sdk.cashbutton.ui.poppopbox.cashpop.CashPopIcon
import com.zenrovel.sdk.cashbutton.ui.poppopbox.cashpop.CashPopToolBarHolder
import com.bumptech.glide.Glide
import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig
import com.zenvitec.buzzad.benefit.core.models.Creative
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.pop.BuzzAdPop
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.PopNotificationConfig
import com.zenvitec.buzzad.benefit.pop.SidePosition
import com.zenvitec.buzzad.benefit.pop.feedback.DefaultPopFeedbackHandler
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.media.MediaView
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import com.zenvitec.buzzad.benefit.presentation.video.VideoErrorStatus
import com.zenvitec.buzzad.benefit.presentation.video.VideoEventListener
import java.util.ArrayList

object ZenviTecBenefitHelper {
    private const val NAME = "ZenviTecBenefitHelper"
    /**
     * Request code that checkPermissionCashPop passes to startActivityForResult, so the calling
     * activity's result handler can tell the overlay-settings return apart.
     */
    const val REQUEST_CODE_SHOW_POP = 3900
    /**
     * Evaluates to "ZenviTecBenefitHelper#CashPop", since NAME is interpolated at compile time.
     */
    const val CASH_POP_CODE = "${NAME}#CashPop"

    /**
     * Registered through popFeedbackHandlerClass in getPopConfig. Neither override calls super, so
     * the parent's handling of these two reward notices does not run and only a log line is
     * written.
     */
    class CustomPopFeedbackHandler : DefaultPopFeedbackHandler() {
        override fun notifyFeedLaunchReward(context: Context, view: View, canUseSnackbar: Boolean, reward: Int) {
            LogTracer.i { "$NAME -> notifyFeedLaunchReward()" }
        }

        override fun notifyNativeAdReward(context: Context, view: View, canUseSnackbar: Boolean, reward: Int) {
            LogTracer.i { "$NAME -> notifyNativeAdReward()" }
        }
    }

    /**
     * viewBind calls only onLoadError (on binding failures and video errors) and onRewarded (on
     * the ad view's reward event).
     */
    interface IBuzzNativeAdEvent {
        fun onLoadError()
        fun onAdLoaded()
        fun onRewarded()
    }

    /**
     * An empty stored pop unit ID disables the pop even when the pop box flag is on.
     */
    fun useCashPop() = PrefRepository.PopPopBox.usePopPopBox && PrefRepository.BuzzBenefit.popUnitID.isNotEmpty()

    /**
     * Returns null instead of throwing when construction fails, so every caller uses ?. and skips
     * the pop work. The unit ID comes from AppConstants, not from PrefRepository as in
     * getPopConfig.
     */
    private fun getBuzzAdPop(context: Context): BuzzAdPop? {
        return try {
            BuzzAdPop(context, AppConstants.Setting.Advertise.network.zenvitec.popUnitID)
        } catch (e: Exception) {
            LogTracer.e { "$NAME--> getBuzzAdPop --> error ${e.message}" }
            null
        }
    }

    /**
     * Starts from the SDK's current profile so its other fields carry over, then sets the id as
     * "appID:userID". For example, app "A1" and user "42" give "A1:42". Any gender other than MALE
     * maps to FEMALE, and the stored birth year is converted with toInt.
     */
    private fun setUserProfile() {
        LogTracer.i { "$NAME -> setUserProfile()" }
        val builder =
            UserProfile.Builder(BuzzAdBenefit.getUserProfile()).userId("${CashButtonConfig.appID}:${AppConstants.Account.userID}")
        val gender = if (PrefRepository.Account.gender == UserGenderType.MALE) {
            UserProfile.Gender.MALE
        } else {
            UserProfile.Gender.FEMALE
        }
        BuzzAdBenefit.setUserProfile(
            builder.gender(gender).birthYear(PrefRepository.Account.birthYear.toInt()).build()
        )
    }

    /**
     * Below API 23 drawing overlays needs no runtime grant, so this returns true there.
     */
    private fun checkDrawOverlayPermission(context: Context): Boolean {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> Settings.canDrawOverlays(context)
            else -> true
        }
    }

    /**
     * Checks run in order: pop configured, system overlay permission, then the SDK's own
     * hasPermission. The first one that fails yields false and the later ones are never evaluated.
     */
    fun hasOverlayPermissionForCashPop(context: Context): Boolean {
        return if (useCashPop() && checkDrawOverlayPermission(context)) {
            BuzzAdPop.hasPermission(context)
        } else {
            false
        }
    }

    /**
     * When getPrivacyPolicyManager returns null, the consent step is skipped without error.
     */
    fun grantConsent() {
        BuzzAdBenefit.getPrivacyPolicyManager()?.grantConsent()
    }

    /**
     * Consent is granted before any config is built. serviceCheckCallback fires at the end only
     * when the pop is usable, the notification bar is allowed, and CashPopControlService has not
     * initialised yet.
     */
    fun init(context: Context, serviceCheckCallback: () -> Unit = {}) {
        grantConsent()
        LogTracer.i {
            buildString {
                append(
                    "$NAME--> init() allowCashPopNotificationBar :${PrefRepository.Account.allowCashPopNotificationBar}\n " +
                            "${PrefRepository.BuzzBenefit.feedUnitID} // ${PrefRepository.BuzzBenefit.popUnitID}}"
                )
            }
        }

        when {
            // With an empty feed unit ID the whole block is skipped: no SDK init, no profile and
            // no pop handling.
            PrefRepository.BuzzBenefit.feedUnitID != "" -> {
                val feedConfig = getFeedConfig(context).build()
                val builder = BuzzAdBenefitConfig.Builder(context).setFeedConfig(feedConfig)
                LogTracer.i { "$NAME--> feedConfig init() ${feedConfig.unitId}" }
                when {
                    // The pop config is attached only when the pop is usable. If the user allowed
                    // the bar and overlays are permitted, startCashPop runs here, before
                    // BuzzAdBenefit.init below.
                    useCashPop() && PrefRepository.PopPopBox.usePopPopBox -> {
                        val popConfig = getPopConfig(context).build()
                        builder.setPopConfig(popConfig)
                        LogTracer.i { "$NAME--> popConfig init() ${popConfig.unitId}" }
                        if (PrefRepository.Account.allowCashPopNotificationBar && checkDrawOverlayPermission(context)) {
                            startCashPop(context)
                        }
                    }
                }
                // Clears allowCashPopNotificationBar through stopCashPop, so the check above will
                // not auto-start the pop on a later init.
                if (PrefRepository.PopPopBox.usePopPopBox.not()) {
                    stopCashPop(context)
                }
                BuzzAdBenefit.init(context, builder.build())
                // Runs after init, so the getUserProfile call inside reads the profile of the SDK
                // just set up.
                setUserProfile()
                when {
                    useCashPop() && PrefRepository.Account.allowCashPopNotificationBar && CashPopControlService.isInitialize().not() -> serviceCheckCallback()
                }
            }
        }
    }

    /**
     * Returned unbuilt so callers can add options before build(). Custom ads and article adapters
     * are plugged in, auto-loading is on, and tab and filter UI are off.
     */
    fun getFeedConfig(appContext: Context): FeedConfig.Builder {
        return FeedConfig.Builder(appContext, PrefRepository.BuzzBenefit.feedUnitID)
            .adsAdapterClass(
                FeedCustomAdsAdapterForJava::class.java
            ).articlesAdapterClass(
                CustomArticleAdapter::class.java
            ).imageTypeEnabled(true).autoLoadingEnabled(true).tabUiEnabled(false).filterUiEnabled(false)
    }

    /**
     * Grants consent again before building. The preview interval 2*60*60*1000 is 7,200,000 ms,
     * which is two hours. The pop notification reuses NotifyHelper.serviceNotifyID, so it shares
     * its id with the service notification.
     */
    private fun getPopConfig(context: Context): PopConfig.Builder {
        BuzzAdBenefit.getPrivacyPolicyManager()?.grantConsent()
        return PopConfig.Builder(context, PrefRepository.BuzzBenefit.popUnitID).initialSidePosition(
            SidePosition(SidePosition.Side.RIGHT, 0.6f)
        ).popIconClass(CashPopIcon::class.java).initialPopIdleMode(PopConfig.PopIdleMode.INVISIBLE)
            .feedHeaderViewAdapterClass(CashPopFeedHeaderViewAdapter::class.java)
            .feedToolbarHolderClass(CashPopToolBarHolder::class.java).articlesEnabled(true)
            .previewIntervalInMillis(2 * 60 * 60 * 1000L).popAdMessageViewClass(CashPopAdMessageView::class.java)
            .controlService(CashPopControlService::class.java).popNotificationConfig(
                PopNotificationConfig.Builder(context).notificationId(
                    NotifyHelper.serviceNotifyID
                ).build()
            ).popUtilityLayoutHandlerClass(CashPopBottomUtilityLayoutHandler::class.java).popFeedbackHandlerClass(
                CustomPopFeedbackHandler::class.java
            )
    }

    /**
     * The session-ready receiver only logs. Preferences, notification and balance update only when
     * a BuzzAdPop is obtained. Any exception, including one from registration, is logged and
     * swallowed, leaving the flag unchanged.
     */
    internal fun startCashPop(context: Context) {
        try {
            BuzzAdBenefit.registerSessionReadyBroadcastReceiver(context, object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    LogTracer.i { "$NAME --> startCashPop--> onReceive" }
                }
            })
            getBuzzAdPop(context)?.let {
                it.preloadAndShowPop()
                LogTracer.i { "$NAME--> startCashPop --> preloadAndShowPop" }
                // Persisting true makes init call startCashPop again on the next run, provided the
                // overlay permission still holds.
                PrefRepository.Account.allowCashPopNotificationBar = true
                NotifyHelper.updateServiceNotification(context)
                Flower.updatedReceivableBalance()
            }
        } catch (e: Exception) {
            LogTracer.e { "$NAME--> startCashPop --> buzzAdPop: ${e.message}" }
        }
    }

    /**
     * Unlike startCashPop, this clears the flag and refreshes the notification even when
     * getBuzzAdPop returns null.
     */
    internal fun stopCashPop(context: Context) {
        getBuzzAdPop(context)?.let {
            it.removePop(context)
        }
        PrefRepository.Account.allowCashPopNotificationBar = false
        NotifyHelper.updateServiceNotification(context)
        Flower.updatedReceivableBalance()
    }

    /**
     * Reports false when a BuzzAdPop cannot be created.
     */
    fun isPopEnable(context: Context) = getBuzzAdPop(context)?.isPopEnabled() ?: false

    /**
     * Does nothing when getInstance returns null. The feed unit ID comes from AppConstants rather
     * than PrefRepository.
     */
    internal fun showInquiryPage(context: Context) {
        BuzzAdBenefit.getInstance()
            ?.showInquiryPage(context, AppConstants.Setting.Advertise.network.zenvitec.feedUnitID)
    }

    /**
     * Multiplies by 4, then formats with getToLocale. For example, a reward of 25 becomes 100 in
     * locale form.
     */
    internal fun getRewardExchangeCash(feedReward: Int): String {
        return ((feedReward) * 4).getToLocale()
    }

    /**
     * Below API 23 the intent is null and no screen opens. The uri has the form "package:<this
     * app's package>".
     */
    fun startOverlaySetting(activity: Activity) {
        val uri = Uri.fromParts("package", activity.packageName, null)
        val intent = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri)
            }

            else -> null
        }
        intent?.let {
            activity.startActivityForResult(it, 11111)
        }
    }

    /**
     * The callback reports (granted, needSetting). Below M it reports granted without further
     * checks. On M and above without permission it reports (false, true) before the dialog is
     * shown, so the result arrives before the user makes a choice.
     */
    internal fun checkPermissionCashPop(activity: Activity, callback: (granted: Boolean, needSetting: Boolean) -> Unit) {
        when {
            hasOverlayPermissionForCashPop(activity) -> {
                callback(true, false)
            }

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                callback(false, true)
                MessageDialogHelper.determine(
                    activity,
                    activity.getString(R.string.zenrovel_string_cashpop_draw_permission_message_in_popup),
                    R.string.zenrovel_string_button_permission_setting,
                    R.string.zenrovel_string_button_cancel,
                    {
                        // Targets the partner app's package from CashButtonConfig, not
                        // activity.packageName as in startOverlaySetting.
                        val uri = Uri.parse("package:${CashButtonConfig.partnerAppInfo.appPackageName}")
                        activity.startActivityForResult(
                            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri), REQUEST_CODE_SHOW_POP
                        )
                    },
                    {
                        LogTracer.i { "$NAME -> checkPermissionCashPop -> onNegative()" }
                    }
                ).show()
            }

            else -> callback(true, false)
        }
    }

    /**
     * Lets Java callers invoke ZenviTecBenefitHelper.viewBind directly, without INSTANCE.
     */
    @JvmStatic
    fun viewBind(context: Context, view: NativeAdView, nativeAd: NativeAd, buzzNativeAdEvent: IBuzzNativeAdEvent?) {
        try {
            val ad = nativeAd.ad
            // If setCreative throws, this inner catch reports onLoadError but the rest of the
            // binding still proceeds.
            try {
                view.findViewById<MediaView>(R.id.avt_cp_cbnl_media).setCreative(ad.creative)
            } catch (e: Exception) {
                buzzNativeAdEvent?.onLoadError()
            }
            view.findViewById<MediaView>(R.id.avt_cp_cbnl_media).setVideoEventListener(object :
                VideoEventListener {
                override fun onError(errorStatus: VideoErrorStatus, errorMessage: String?) {
                    buzzNativeAdEvent?.onLoadError()
                }

                override fun onLanding() {}

                override fun onPause() {}

                override fun onReplay() {}

                override fun onResume() {}

                override fun onVideoEnded() {}

                override fun onVideoStarted() {}

            })

            view.findViewById<TextView>(R.id.avt_cp_cbnl_tv_title).text = ad.title
            view.findViewById<TextView>(R.id.avt_cp_cbnl_tv_description).text = ad.description
            Glide.with(context).load(ad.iconUrl).into(view.findViewById<ImageView>(R.id.avt_cp_cbnl_iv_icon))

            view.findViewById<TextView>(R.id.avt_cp_cbnl_tv_description).toVisible(ad.description != "")
            val reward = ad.reward
            val isParticipated = nativeAd.isParticipated
            val rewardTypeText = when {
                // Uses a fixed label when callToAction is null or empty, otherwise the ad's own
                // text.
                ad.callToAction.isNullOrEmpty() -> "보기"
                else -> ad.callToAction
            }

            // The reward views appear only for a positive reward not yet claimed. For example,
            // reward 10 and not participated shows "40".
            val rewardTextEnable = (reward > 0 && isParticipated.not())

            view.findViewById<TextView>(R.id.avt_cp_cbnl_tv_reward_type_title).text = rewardTypeText
            view.findViewById<TextView>(R.id.avt_cp_cbnl_tv_reward).text = getRewardExchangeCash(reward)
            view.findViewById<TextView>(R.id.avt_cp_cbnl_tv_reward).toVisible(rewardTextEnable)
            view.findViewById<LinearLayout>(R.id.avt_cp_cbnl_ly_reward).toVisible(rewardTextEnable)
            view.findViewById<View>(R.id.avt_cp_cbnl_line_reward).toVisible(rewardTextEnable)

            // A null creative counts as not an image. Image-only ads hide the title block and
            // description, overriding the visibility set from the description text above.
            val onlyImage = ad.creative?.type == Creative.Type.IMAGE
            view.findViewById<LinearLayout>(R.id.avt_cp_cbnl_ly_title).toVisible(onlyImage.not())
            view.findViewById<TextView>(R.id.avt_cp_cbnl_tv_title).toVisible(onlyImage.not())
            view.findViewById<TextView>(R.id.avt_cp_cbnl_tv_description).toVisible(onlyImage.not())

            // Registers media, title layout and description as the ad's clickable views.
            val views = ArrayList<View>()
            views.add(view.findViewById(R.id.avt_cp_cbnl_media))
            views.add(view.findViewById(R.id.avt_cp_cbnl_ly_title))
            views.add(view.findViewById(R.id.avt_cp_cbnl_tv_description))

            view.nativeAd = nativeAd
            view.mediaView = view.findViewById(R.id.avt_cp_cbnl_media)
            view.clickableViews = views

            view.addOnNativeAdEventListener(object : NativeAdView.OnNativeAdEventListener {
                // Held per listener, so the completion toast shows once per viewBind call even if
                // onParticipated fires again.
                var isParticipatedToastView = true

                override fun onImpressed(view: NativeAdView, nativeAd: NativeAd) {}

                override fun onClicked(view: NativeAdView, nativeAd: NativeAd) {}

                override fun onParticipated(view: NativeAdView, nativeAd: NativeAd) {
                    LogTracer.i { "MediationBannerView -> onParticipated $isParticipatedToastView" }
                    if (isParticipatedToastView) {
                        isParticipatedToastView = false
                        context.showToast(R.string.zenrovel_string_reward_feed_request_complete_message, 0) {}
                    }
                }

                // Hides the reward row once the reward arrives, so the amount no longer shows.
                override fun onRewarded(view: NativeAdView, nativeAd: NativeAd, rewardResult: RewardResult?) {
                    buzzNativeAdEvent?.onRewarded()

                    view.findViewById<LinearLayout>(R.id.avt_cp_cbnl_ly_reward).toVisible(false)
                }

                override fun onRewardRequested(view: NativeAdView, nativeAd: NativeAd) {}
            })
        } catch (e: Exception) {
            buzzNativeAdEvent?.onLoadError()
            e.printStackTrace()
        }

    }
}
