/*
 * Holds the SDK's process-wide settings in one singleton and exposes the entry points the host app
 * calls. initializer stores the application context, reads partner package and version info and
 * manifest meta-data, registers an activity lifecycle listener and initializes helper libraries.
 * isInitialized reports true only once that context is set. The nested lifecycle listener counts
 * started activities, and the foregroundCount setter starts or stops FlowEventDispatcher, but only
 * while cashButtonStatus is true; that status combines initialization with a snooze expiry kept in
 * PrefRepository, so a snooze survives restarts.
 */
package com.zenrovel.sdk.cashbutton

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.annotation.DrawableRes

import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecBenefitHelper
import com.zenrovel.sdk.cashbutton.core.common.ChannelTalkHelper
import com.zenrovel.sdk.cashbutton.core.entity.PartnerAppInfo
import com.zenrovel.sdk.cashbutton.core.entity.base.AppMarketType
import com.zenrovel.sdk.cashbutton.core.entity.miscellaneous.ActivityLifeEventCallbacks
import com.zenrovel.sdk.cashbutton.core.entity.settings.InspectionSetting
import com.zenrovel.sdk.cashbutton.core.extension.metaValue
import com.zenrovel.sdk.cashbutton.core.extension.partnerAppPackageName
import com.zenrovel.sdk.cashbutton.core.extension.partnerAppVersionCode
import com.zenrovel.sdk.cashbutton.core.extension.partnerAppVersionName
import com.zenrovel.sdk.cashbutton.core.extension.verifyMetaValue
import com.zenrovel.sdk.cashbutton.core.flow.FlowEventDispatcher
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.service.CashNotifyModel
import com.zenrovel.sdk.cashbutton.core.service.CashNotifyService
import com.facebook.ads.AdSettings

import org.joda.time.DateTime

@Suppress("unused")
object CashButtonConfig {
    const val NAME: String = "CashButton"
    const val versionName: String = "1.4.7"
    const val versionCode: Int = 43

    /**
     * Assigned only by initializer; reading this lateinit before then throws, which is why
     * isInitialized checks it rather than touching it.
     */
    lateinit var appContext: Context
        private set
    internal var appLogging: Boolean = true
    internal var appApiName: String? = null
        private set
    internal var appDeveloper: Boolean = false
        private set
    /**
     * partnerAppInfo, appID and appSecret are lateinit and filled during initializer; appID and
     * appSecret are assigned inside verifyMetaValue blocks, so they are set only when that helper
     * runs its block.
     */
    internal lateinit var partnerAppInfo: PartnerAppInfo
        private set
    internal lateinit var appID: String
        private set
    internal lateinit var appSecret: String
        private set
    /**
     * Stays GOOGLEPLAY unless verifyMetaValue runs the block for the market meta-data entry.
     */
    internal var appMarketType: AppMarketType = AppMarketType.GOOGLEPLAY
        private set

    @DrawableRes
    var appIconResID: Int = R.drawable.avtcb_vd_notify_app_name
        set(value) {
            // Any non-positive id, such as 0 for an unset resource, is swapped for the bundled
            // drawable, so the field never holds a value of 0 or below.
            field = if (value <= 0) {
                R.drawable.avtcb_vd_notify_app_name
            } else {
                value
            }
        }

    @DrawableRes
    var appGrayScaleIconResID: Int = R.drawable.cash_button_notify_small_icon
        set(value) {
            // Same fallback rule as appIconResID, using the small status-bar icon as the default.
            field = if (value <= 0) {
                R.drawable.cash_button_notify_small_icon
            } else {
                value
            }
        }

    internal var cashButtonPosition: CashButtonPosition = CashButtonPosition.END
        private set

    internal var isLoginVerify: Boolean = true

    // starts or stops the flow dispatcher depending on whether any activity is in the foreground
    internal var foregroundCount: Int = 0
        set(value) {
            // cashButtonStatus is checked before the new value is stored; while the button is
            // snoozed or not initialized, the dispatcher is neither started nor stopped, but the
            // count still changes. Example: with the button active, 0 to 1 calls start() and 1 to
            // 0 calls stop().
            if (cashButtonStatus) {
                if (value > 0) {
                    FlowEventDispatcher.start()
                } else {
                    FlowEventDispatcher.stop()
                }
            }
            field = value
        }

    @JvmStatic
    val allowNotificationBar: Boolean
        get() = PrefRepository.Account.allowNotificationBar

    @JvmStatic
    val cashButtonState: Boolean
        get() = cashButtonStatus

    internal val cashButtonStatus: Boolean
        get() {
            // Each read logs and re-reads the stored expiry, so the result can turn from false to
            // true with no call at all once the clock passes that time.
            LogTracer.i { "CashButtonConfig -> cashButtonStatus { isInitialized: $isInitialized, snoozeExpire: ${PrefRepository.Config.snoozeExpireDate} }" }
            // The button stays off until the stored snooze expiry has passed; 0 means not snoozed.
            return isInitialized && PrefRepository.Config.snoozeExpireDate <= DateTime.now().millis
        }

    internal val isInitialized: Boolean
        get() {
            return try {
                // The lateinit check on the property reference; the catch turns any exception into
                // a plain false.
                this::appContext.isInitialized
            } catch (e: Exception) {
                false
            }
        }

    internal var inspectionSetting: InspectionSetting? = null
        private set

    internal var inspecting: Boolean = false
        private set(status) {
            // Flower.inspection() fires only on a real change, so repeating the same status sends
            // no second notice.
            if (field != status) {
                field = status
                Flower.inspection()
            }
        }

    internal fun updateInspectingStatus(status: Boolean, setting: InspectionSetting?) {
        // The status is assigned before the setting, so anything Flower.inspection() reads
        // synchronously still sees the previous inspectionSetting.
        this.inspecting = status
        this.inspectionSetting = setting
    }

    @JvmStatic
    fun initializer(
        application: Application,
        position: CashButtonPosition = CashButtonPosition.END,
        notifyModel: CashNotifyModel? = null
    ) {
        // Icons go through the setters above, so non-positive ids fall back to the defaults; a
        // null model leaves the current icons unchanged. The position is stored before the
        // one-argument initializer runs.
        notifyModel?.let {
            appIconResID = it.appIconResourceId
            appGrayScaleIconResID = it.statusIconResourceId
        }
        cashButtonPosition = position
        initializer(application)
    }

    internal var activityEventCallbacks: ActivityLifeEventCallbacks? = null

    @JvmStatic
    fun initializer(application: Application) {
        // The context is assigned first, so isInitialized is already true for every later step; a
        // new LifecycleCallbacks instance is registered on each call.
        this.appContext = application
        this.partnerAppInfo = makePartnerAppInfo(application)
        resolveMetaInfo(application)
        application.registerActivityLifecycleCallbacks(LifecycleCallbacks())

        // Adds two fixed device ids to the Audience Network test-device list.
        AdSettings.addTestDevice("105f8148-b1ed-43cf-8325-fe469e11e1e2")
        AdSettings.addTestDevice("e08338ed-f416-44d0-86a3-5dfd6a6945be")

        // init channel talk
        ChannelTalkHelper.init(application)

        ZenviTecBenefitHelper.init(application)

        // for shake-it alarm
        resetNotificationForShakeItAlarm()
    }

    @JvmStatic
    fun actionSuggestion(activity: Activity) {
        ChannelTalkHelper.open(activity)
    }

    /**
     * Package name, version name and version code come from Context extension functions.
     */
    private fun makePartnerAppInfo(context: Context): PartnerAppInfo {
        return PartnerAppInfo(
            appPackageName = context.partnerAppPackageName(),
            appVersionName = context.partnerAppVersionName(),
            appVersionCode = context.partnerAppVersionCode()
        )
    }

    private fun resetNotificationForShakeItAlarm() {
        // When the shake-it check flag is set, the stored notification-bar permission is switched
        // off and the flag cleared, so this happens once for each time the flag is set.
        PrefRepository.Config.apply {
            if (isCheckShakeItAlarm) {
                PrefRepository.Account.allowNotificationBar = false
                isCheckShakeItAlarm = false
            }
        }
    }

    private fun resolveMetaInfo(context: Context) {
        context.apply {
            // Required keys go through verifyMetaValue; optional ones use metaValue, which yields
            // null when the entry is absent.
            verifyMetaValue("zenrovel_appid") {
                appID = it
            }
            verifyMetaValue("zenrovel_appsecret") {
                appSecret = it
            }
            verifyMetaValue("zenrovel_market") {
                appMarketType = AppMarketType.from(it)
            }
            metaValue("zenrovel_api")?.also {
                appApiName = it
            }
            // A missing entry forces false and the match ignores case, so "TRUE" enables it;
            // appLogging's default of true is overwritten in both branches.
            metaValue("zenrovel_mode_developer")?.also {
                appDeveloper = it.equals("true", true)
            } ?: run {
                appDeveloper = false
            }
            metaValue("zenrovel_log")?.also {
                appLogging = it.equals("true", true)
            } ?: run {
                appLogging = false
            }
        }
    }

    @JvmStatic
    fun initInviteInfo(inviteMessage: String) {
        // Kept in preferences, not in memory, so it persists across launches.
        PrefRepository.Invite.customMessage = inviteMessage
    }

    @JvmStatic
    fun setNotificationBarResourceIcon(
        @DrawableRes appIconResourceID: Int = R.drawable.avtcb_vd_notify_app_name,
        @DrawableRes appGrayScaleIconResourceID: Int = R.drawable.cash_button_notify_small_icon
    ) {
        appIconResID = appIconResourceID
        appGrayScaleIconResID = appGrayScaleIconResourceID
    }

    @JvmStatic
    fun setAllowNotificationBar(activity: Activity, value: Boolean) {
        // The allowNotificationBar getter reads PrefRepository, not this argument, so what it
        // returns depends on what CashNotifyService stores.
        CashNotifyService.requestNotifyService(activity, value)
    }

    /**
     * @param period 개발자 모드에서는 [period]분, 그 외에는 [period]주 동안 캐시버튼을 비활성합니다.
     */
    @JvmStatic
    fun setCashButtonSnoozeOn(period: Int) {
        // Does nothing before initializer. In developer mode, period 30 gives an expiry 30 minutes
        // ahead plus a toast; otherwise period 2 gives now plus 14 days.
        // Flower.configActiveUpdate() then runs.
        if (isInitialized) {
            val snoozeExpire = if (appDeveloper) {
                Toast.makeText(appContext, "캐시버튼이 ${period}분간 노출되지 않습니다.", Toast.LENGTH_SHORT).show()
                DateTime.now().plusMinutes(period)
            } else {
                DateTime.now().plusDays(period * 7)
            }
            PrefRepository.Config.snoozeExpireDate = snoozeExpire.millis
            Flower.configActiveUpdate()
        }
    }

    @JvmStatic
    fun setCashButtonSnoozeOff() {
        // Setting 0 makes cashButtonStatus true on the next read, but the dispatcher is started
        // only by a later change to foregroundCount.
        PrefRepository.Config.snoozeExpireDate = 0L
        Toast.makeText(appContext, "캐시버튼이 활성화 되었습니다.\n앱을 재시작 하시면 캐시버튼이 노출됩니다.", Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun setGuideMessage(
        guideMessage: String,
        backgroundColor: String = "#ffffff",
        textColor: String = "#000000"
    ) {
        // Colors are stored as given strings with no parsing here; defaults are white background
        // and black text.
        AppDataStore.DashBoard.apply {
            this.guideMessage = guideMessage
            this.guideMessageBgColor = backgroundColor
            this.guideMessageTextColor = textColor
        }
    }

    /**
     * Every callback forwards to the optional activityEventCallbacks and then logs; only the
     * started and stopped callbacks change foregroundCount.
     */
    class LifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(appActivity: Activity, savedInstanceState: Bundle?) {
            activityEventCallbacks?.onActivityCreated(appActivity, savedInstanceState)
            LogTracer.i { "CashButtonConfig -> registerActivityLifecycleCallbacks -> ${appActivity.javaClass.simpleName} -> onActivityCreated" }
        }

        override fun onActivityDestroyed(appActivity: Activity) {
            activityEventCallbacks?.onActivityDestroyed(appActivity)
            LogTracer.i { "CashButtonConfig -> registerActivityLifecycleCallbacks -> ${appActivity.javaClass.simpleName} -> onActivityDestroyed" }
        }

        override fun onActivityPaused(appActivity: Activity) {
            activityEventCallbacks?.onActivityPaused(appActivity)
            LogTracer.i { "CashButtonConfig -> registerActivityLifecycleCallbacks -> ${appActivity.javaClass.simpleName} -> onActivityPaused" }
        }

        override fun onActivityResumed(appActivity: Activity) {
            activityEventCallbacks?.onActivityResumed(appActivity)
            LogTracer.i { "CashButtonConfig -> registerActivityLifecycleCallbacks -> ${appActivity.javaClass.simpleName} -> onActivityResumed" }
        }

        override fun onActivitySaveInstanceState(appActivity: Activity, outState: Bundle) {
            activityEventCallbacks?.onActivitySaveInstanceState(appActivity, outState)
            LogTracer.i { "CashButtonConfig -> registerActivityLifecycleCallbacks -> ${appActivity.javaClass.simpleName} -> onActivitySaveInstanceState" }
        }

        override fun onActivityStarted(appActivity: Activity) {
            // The count goes up before forwarding, so when the button is active, start() has
            // already been called by the time the listener sees onActivityStarted.
            foregroundCount = foregroundCount + 1
            activityEventCallbacks?.onActivityStarted(appActivity)
            LogTracer.i { "CashButtonConfig -> registerActivityLifecycleCallbacks -> ${appActivity.javaClass.simpleName} -> onActivityStarted" }
        }

        override fun onActivityStopped(appActivity: Activity) {
            // When the last started activity stops, the count reaches 0 and, if the button is
            // active, stop() is called before the listener is told.
            foregroundCount = foregroundCount - 1
            activityEventCallbacks?.onActivityStopped(appActivity)
            LogTracer.i { "CashButtonConfig -> registerActivityLifecycleCallbacks -> ${appActivity.javaClass.simpleName} -> onActivityStopped" }
        }

    }
}
