/*
 * Manages the SDK's ongoing status-bar notification and the prompts that lead users to turn it on.
 * The check methods ask the user, through MessageDialogHelper, to enable a notification feature,
 * store the answer in PrefRepository or AppConstants settings, and run the caller's callback on
 * every path. hasGuide combines login, server flags, the attendance popup and stored dates to
 * decide whether showGuidePopup may show the guide, and any popup action pushes the stored show
 * date forward. getServiceNotification builds a RemoteViews notification from AppDataStore
 * balances, using the makeNotify helpers to swap in placeholders while inspecting, and
 * updateServiceNotification posts it under serviceNotifyID.
 */
package com.zenrovel.sdk.cashbutton.core.common

import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.extension.getToHtml
import com.zenrovel.sdk.cashbutton.core.extension.getToLocale
import com.zenrovel.sdk.cashbutton.core.extension.partnerAppName
import com.zenrovel.sdk.cashbutton.core.extension.partnerAppPackageName
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.service.CashPopControlService
import com.zenrovel.sdk.cashbutton.core.widget.dialog.NotifyGuidePopupDialog
import com.zenrovel.sdk.cashbutton.ui.cashbox.CashBoxViewActivity
import java.util.Objects
import org.joda.time.DateTime
import org.joda.time.Days

/**
 * Holds no state of its own; every flag it reads or writes lives in PrefRepository, AppConstants,
 * CashButtonConfig or AppDataStore, so all callers see the same values.
 */
internal object NotifyHelper {
    const val NAME = "NotifyHelper"

    /**
     * Shared by checkNotificationsEnabled and getServiceNotification, so the channel that gets
     * checked is the same one that gets created.
     */
    const val serviceNotifyChannelID = "screen_service_channel"

    /**
     * Returns true only when a first dashboard date is stored and at least three whole days have
     * passed since then. An empty string or a value that cannot be parsed yields false.
     */
    private fun getThreeDaysAfterFirstOpenDashBoard(): Boolean {
        var decision = false
        if (PrefRepository.DashBoard.firstShowDay.isNotEmpty()) {
            val nowDate = DateTime()
            try {
                // The stored string is parsed by the Joda DateTime constructor. A malformed value
                // throws, and the catch below turns that into false.
                val firstShowDateTime = DateTime(PrefRepository.DashBoard.firstShowDay)
                // daysBetween counts only whole days. For example, 2 days and 23 hours gives 2, so
                // the result is false, while 3 days and 1 hour gives 3, so the result is true.
                val differenceDate = Days.daysBetween(firstShowDateTime, nowDate)
                val differenceDays = differenceDate.days
                decision = differenceDays >= 3
                LogTracer.i { "$NAME -> threeDaysAfterParticipation : $decision -> days : $differenceDays // $firstShowDateTime" }
            } catch (e: Exception) {
                decision = false
            }
        }
        return decision
    }

    /**
     * If the bar is not yet allowed, a confirm/cancel dialog is shown. Confirm stores true and
     * cancel stores false. In either case the callback runs when the user answers, not before this
     * method returns.
     */
    fun checkAllowNotificationToCashPop(activity: Activity, callback: () -> Unit) {
        if (PrefRepository.Account.allowNotificationBar.not()) {
            val themMessage = activity.getString(R.string.zenrovel_string_cashpop_service_trun_on_message)
            MessageDialogHelper.determine(activity, themMessage, R.string.zenrovel_string_button_confirm, R.string.zenrovel_string_button_cancel, onPositive = {
                LogTracer.i { "$NAME -> checkAllowNotification ->onPositive()" }
                PrefRepository.Account.allowNotificationBar = true
                callback.invoke()
            }, onNegative = {
                LogTracer.i { "$NAME -> checkAllowNotification -> onNegative()" }
                PrefRepository.Account.allowNotificationBar = false
                callback.invoke()
            }).show()
        } else {
            // When the bar is already allowed, no dialog is shown and the callback runs at once,
            // during this call.
            callback.invoke()
        }
    }

    /**
     * This check is keyed on the global useHaruNotification setting. Confirm turns that setting
     * on, opens the external notification page and enables the CashPop bar. Cancel leaves every
     * flag unchanged but still runs the callback.
     */
    fun checkHaruAllowNotificationToCashPop(activity: Activity, callback: () -> Unit) {
        if (AppConstants.Setting.NotificationBar.useHaruNotification.not()) {
            val themMessage = activity.getString(R.string.zenrovel_string_cashpop_service_trun_on_message)
            MessageDialogHelper.determine(activity, themMessage, R.string.zenrovel_string_button_confirm, R.string.zenrovel_string_button_cancel, onPositive = {
                AppConstants.Setting.NotificationBar.useHaruNotification = true
                Flower.landingExternalPage(target = "page_external_notification_on")
                PrefRepository.Account.allowCashPopNotificationBar = true
                callback.invoke()
            }, onNegative = {
                callback.invoke()
            }).show()
        } else {
            callback.invoke()
        }
    }

    /**
     * Same flow as the CashPop check, with a different message. On confirm it enables
     * PrefRepository.NotificationBar.useCash instead of the CashPop bar.
     */
    fun checkHaruAllowNotificationToUseCash(activity: Activity, callback: () -> Unit) {
        if (AppConstants.Setting.NotificationBar.useHaruNotification.not()) {
            val themMessage = activity.getString(R.string.zenrovel_string_notify_cash_view_trun_on_message)
            MessageDialogHelper.determine(activity, themMessage, R.string.zenrovel_string_button_confirm, R.string.zenrovel_string_button_cancel, onPositive = {
                AppConstants.Setting.NotificationBar.useHaruNotification = true
                Flower.landingExternalPage(target = "page_external_notification_on")
                PrefRepository.NotificationBar.useCash = true
                callback.invoke()
            }, onNegative = {
                callback.invoke()
            }).show()
        } else {
            callback.invoke()
        }
    }

    /**
     * Same flow again. Here confirm enables PrefRepository.NotificationBar.useCashNotify.
     */
    fun checkHaruAllowNotificationToUseCashNotify(activity: Activity, callback: () -> Unit) {
        if (AppConstants.Setting.NotificationBar.useHaruNotification.not()) {
            val themMessage = activity.getString(R.string.zenrovel_string_notify_alert_service_trun_on_message)
            MessageDialogHelper.determine(activity, themMessage, R.string.zenrovel_string_button_confirm, R.string.zenrovel_string_button_cancel, onPositive = {
                AppConstants.Setting.NotificationBar.useHaruNotification = true
                Flower.landingExternalPage(target = "page_external_notification_on")
                PrefRepository.NotificationBar.useCashNotify = true
                callback.invoke()
            }, onNegative = {
                callback.invoke()
            }).show()
        } else {
            callback.invoke()
        }
    }

    @SuppressLint("ServiceCast")
    fun checkNotificationsEnabled(context: Context): Boolean = try {
        val areNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
        var channelImportance = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LogTracer.i { "checkNotificationsEnabled -> checked -> channelImportance" }
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // getNotificationChannel is called only after the id has been found, so the lookup for
            // the channel's importance always has a channel to read.
            if (notificationManager.hasNotificationChannelID(serviceNotifyChannelID)) {
                channelImportance = (notificationManager.getNotificationChannel(serviceNotifyChannelID).importance != NotificationManager.IMPORTANCE_NONE)
            }
        }

        LogTracer.i { "checkNotificationsEnabled -> { areNotificationsEnabled:$areNotificationsEnabled, channelImportance:$channelImportance }" }

        areNotificationsEnabled && channelImportance
    } catch (e: Exception) {
        LogTracer.e { "checkNotificationsEnabled -> { Exception:${e.message} }" }
        false
    }

    /**
     * Stores the current time plus 30 days, in epoch millis. hasGuide only checks whether this
     * value is zero, so any call here closes the server-flag branch of hasGuide.
     */
    fun setGuideShowDate() {
        val dateTime = DateTime().plusDays(30)
        PrefRepository.NotificationBar.showDateTime = dateTime.millis
    }

    /**
     * hasGuide is checked again right before showing. Every action type from the popup is handled
     * the same way: the show date is stored and the first-guide flag is set.
     */
    fun showGuidePopup(activity: Activity) {
        if (hasGuide) {
            val popup = NotifyGuidePopupDialog(activity, object : NotifyGuidePopupDialog.IPopupAction {
                override fun onAction(actionType: NotifyGuidePopupDialog.PopupActionType) {
                    setGuideShowDate()
                    // This flag flips only once. After that, hasGuide stops using the three-day
                    // rule and moves on to the server flag and the stored date.
                    if (PrefRepository.NotificationBar.showFirstGuidePopup.not()) {
                        PrefRepository.NotificationBar.showFirstGuidePopup = true
                    }
                }
            })
            popup.show()
        }
    }

    /**
     * 푸시 알림 등록 가이드 필요
     */
    val hasGuide: Boolean
        get() {
            // The checks run in order, and the first exclusion that matches returns false: Haru
            // weather app, unverified login, cash button off, a pending attendance popup, then the
            // bar already being allowed.
            if (AppConstants.Setting.AppInfo.isHaruWeatherApp) {
                LogTracer.i { "$NAME ->  !hasGuidePopup -> AppConstants.Setting.AppInfo.isHaruWeatherApp" }
                return false
            } else if (CashButtonConfig.isLoginVerify.not()) {
                LogTracer.i { "$NAME ->  !hasGuidePopup -> !isLoginVerify (from server)" }
                return false
            } else if (CashButtonConfig.cashButtonStatus.not()) {
                LogTracer.i { "$NAME -> !hasGuidePopup -> !PrefRepository.Config.useCashButton (from server)" }
                return false
            } else if (AttendanceMissionHelper.hasPopup) {
                LogTracer.i { "$NAME -> hasGuidePopup ->  AttendanceMissionHelper.hasPopup" }
                return false
            } else if (PrefRepository.Account.allowNotificationBar) {
                LogTracer.i { "$NAME -> hasGuidePopup ->  PrefRepository.Account.allowNotificationBar" }
                return false
            } else {
                // Before the first guide has been shown, the guide is allowed once three days have
                // passed since the dashboard first opened. After that, it needs the server's
                // showGuidePopUp flag and a showDateTime that is still 0.
                return PrefRepository.NotificationBar.run {
                    if (showFirstGuidePopup.not()) {
                        LogTracer.i { "$NAME -> hasGuidePopup ->  PrefRepository.Account.showFirstGuidePopup ${getThreeDaysAfterFirstOpenDashBoard()}" }
                        getThreeDaysAfterFirstOpenDashBoard()
                    } else if (AppConstants.Setting.NotificationBar.showGuidePopUp.not()) {
                        false
                    } else {
                        val serverFlag = AppConstants.Setting.NotificationBar.showGuidePopUp
                        // setGuideShowDate always writes a nonzero millis value. So once any guide
                        // action has happened, this branch returns false, whatever the stored date
                        // is.
                        val showFlag = (PrefRepository.NotificationBar.showDateTime == 0L)
                        LogTracer.i { "$NAME -> hasGuidePopup ->  PrefRepository.PopupAttendanceMission.isShowGuidePopup showGuidePopUp : $serverFlag condition : $showFlag" }
                        showFlag
                    }
                }
            }
        }

    /**
     * While inspecting, the off icon is always used. Otherwise the on icon shows only for a
     * positive coin balance: 0 gives off, and 5 gives on.
     */
    private fun makeNotifyCoinDrawable(): Int = when (CashButtonConfig.inspecting) {
        true -> R.drawable.avtcb_vd_notify_coin_off
        else -> if (AppDataStore.Coin.balance > 0) R.drawable.avtcb_vd_notify_coin_on else R.drawable.avtcb_vd_notify_coin_off
    }

    /**
     * Shows "-" while inspecting. Otherwise the coin balance is formatted with getToLocale.
     */
    private fun makeNotifyCoinText(): String = when (CashButtonConfig.inspecting) {
        true -> "-"
        else -> AppDataStore.Coin.balance.getToLocale()
    }

    /**
     * The cash box icon is on only when not inspecting and AppDataStore.CashBox.isAvailable() is
     * true.
     */
    private fun makeNotifyCashBoxDrawable(): Int = when (CashButtonConfig.inspecting) {
        true -> R.drawable.avtcb_vd_cash_box_button_off
        else -> when (AppDataStore.CashBox.isAvailable()) {
            true -> R.drawable.avtcb_vd_cash_box_button
            else -> R.drawable.avtcb_vd_cash_box_button_off
        }
    }

    /**
     * The cash box count is binary: "1" when available and "0" otherwise. While inspecting it
     * shows "0".
     */
    private fun makeNotifyCashBoxText(): String = when (CashButtonConfig.inspecting) {
        true -> "0"
        else -> if (AppDataStore.CashBox.isAvailable()) "1" else "0"
    }

    /**
     * The pop pop box icon follows the same rule as the cash box, but reads PopPopBox
     * availability.
     */
    private fun makeNotifyPopPopBoxDrawable(): Int {
        val drawableID = when (CashButtonConfig.inspecting) {
            true -> R.drawable.avtcb_vd_poppop_box_button_off
            else -> if (AppDataStore.PopPopBox.isAvailable()) R.drawable.avtcb_vd_poppop_box_button_on else R.drawable.avtcb_vd_poppop_box_button_off
        }
        return drawableID
    }

    /**
     * The pop pop box count is also binary, "1" or "0". While inspecting it shows "-", not "0".
     */
    private fun makeNotifyPopPopBoxText(): String {
        return when (CashButtonConfig.inspecting) {
            true -> "-"
            else -> {
                if (AppDataStore.PopPopBox.isAvailable()) {
                    "1"
                } else {
                    "0"
                }
            }
        }
    }

    /**
     * Uses the combined ticket count. For example, 2 normal plus 3 RV receivable tickets gives 5,
     * which selects the on icon. 0 + 0 selects off.
     */
    private fun makeNotifyTicketDrawable(): Int = when (CashButtonConfig.inspecting) {
        true -> R.drawable.avtcb_vd_notify_ticket_off
        else -> if (ticketCount() > 0) R.drawable.avtcb_vd_notify_ticket_on else R.drawable.avtcb_vd_notify_ticket_off
    }

    private fun makeNotifyTicketText(): String = when (CashButtonConfig.inspecting) {
        true -> "-"
        else -> ticketCount().getToLocale()
    }

    /**
     * This text is appended straight after the app name in the notification title. It is empty
     * unless inspecting.
     */
    private fun makeNotifyContentText(context: Context): String {
        return when (CashButtonConfig.inspecting) {
            true -> {
                context.getString(R.string.zenrovel_string_notify_view_inspect_text)
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Scans every channel for a matching id. Below API 26, or when the channel list is null, the
     * result is false.
     */
    private fun NotificationManager.hasNotificationChannelID(channelId: String): Boolean {
        var hasNotificationChannel = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannels?.forEach {
                if (it.id == channelId) {
                    hasNotificationChannel = true
                }
            }
        }
        return hasNotificationChannel
    }

    /**
     * Adds the receivable counts of both ticket kinds. The icon and the text above both read from
     * this sum.
     */
    private fun ticketCount() = (AppDataStore.TicketCondition.receivableCount + AppDataStore.RvTicketCondition.receivableCount)

    /**
     * The same id must be used on every post, so that updateServiceNotification replaces the
     * existing notification instead of adding another one.
     */
    val serviceNotifyID: Int
        get() = if (AppConstants.Setting.AppInfo.isHaruWeatherApp) 1 else 1120

    /**
     * Returns an unbuilt builder; the caller calls build() and posts it. Each call reads the
     * current balances, so it has to be called again to refresh them.
     */
    fun getServiceNotification(context: Context): NotificationCompat.Builder {
        // Decides where a tap on the pop pop box goes: a broadcast when the service is
        // initialized, otherwise the app's launch activity.
        val cashPopCoreService = CashPopControlService.isInitialize()
        val packageName = context.packageName
        val launchIntent: Intent?
        val content: String = (PrefRepository.AppInfo.name ?: context.partnerAppName()) + makeNotifyContentText(context)
        val largeIconResID = CashButtonConfig.appIconResID
        val smallIconResID = CashButtonConfig.appGrayScaleIconResID
        val contentView = RemoteViews(packageName, R.layout.avtcb_ly_component_notification_service)
        contentView.setTextViewText(R.id.notify_name, content)
        // The balance string resource is filled in with the formatted cash balance, then converted
        // with getToHtml so that markup in the resource can render.
        contentView.setTextViewText(R.id.notify_cash_balance, context.getString(R.string.zenrovel_string_notify_view_balance).format(AppDataStore.Cash.balance.getToLocale()).getToHtml())
        contentView.setTextViewText(R.id.notify_coin_balance, makeNotifyCoinText())
        contentView.setTextViewText(R.id.notify_ticket_quantity, makeNotifyTicketText())
        contentView.setTextViewText(R.id.notify_cash_box_quantity, makeNotifyCashBoxText())
        contentView.setTextViewText(R.id.notify_pop_pop_box_quantity, makeNotifyPopPopBoxText())

        contentView.setImageViewResource(R.id.notify_icon, largeIconResID)

        contentView.setImageViewResource(R.id.notify_coin_image, makeNotifyCoinDrawable())
        contentView.setImageViewResource(R.id.notify_ticket_image, makeNotifyTicketDrawable())
        contentView.setImageViewResource(R.id.notify_cash_box_image, makeNotifyCashBoxDrawable())
        contentView.setImageViewResource(R.id.notify_pop_pop_box_image, makeNotifyPopPopBoxDrawable())

        // Visibility of each section comes from stored preferences only. A section set to GONE
        // keeps its text and icon but is not shown.
        val showCashBox = if (PrefRepository.CashBox.useCashBox) View.VISIBLE else View.GONE
        val showTicket = if (PrefRepository.Ticket.use) View.VISIBLE else View.GONE
        val showPopPopBox = if (PrefRepository.Account.allowCashPopNotificationBar) View.VISIBLE else View.GONE

        contentView.setViewVisibility(R.id.notify_ly_cash_box_container, showCashBox)
        contentView.setViewVisibility(R.id.notify_ly_cash_ticket_container, showTicket)
        contentView.setViewVisibility(R.id.notify_ly_pop_pop_box_container, showPopPopBox)

        val cashBoxLandIntent: Intent?
        if (AppDataStore.CashBox.isAvailable()) {
            cashBoxLandIntent = Intent(context, CashBoxViewActivity::class.java)
            cashBoxLandIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        } else {
            cashBoxLandIntent = context.packageManager.getLaunchIntentForPackage(packageName)
        }
        // Request code 1123 keeps this PendingIntent separate from the whole-notification intent,
        // which uses request code 0. FLAG_UPDATE_CURRENT makes a rebuild replace the target.
        val cashLandIntent = PendingIntent.getActivity(context, 1123, cashBoxLandIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // The broadcast branch and the activity branch both use request code 1124, but broadcast
        // and activity PendingIntents are kept apart by the system.
        val popPopLandIntent: PendingIntent = if (cashPopCoreService) {
            val popPopLandIntent = Intent(Flower.ACTION_NAME_CASH_POP_LANDING)
            PendingIntent.getBroadcast(context, 1124, popPopLandIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            launchIntent = context.packageManager.getLaunchIntentForPackage(packageName)
            launchIntent?.putExtra("PAGE_CODE", "ZenviTecBenefitHelper#CashPop")
            // own request code, so this launch intent does not replace the cash box one
            PendingIntent.getActivity(context, 1124, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }

        contentView.setOnClickPendingIntent(R.id.notify_ly_cash_box_container, cashLandIntent)
        contentView.setOnClickPendingIntent(R.id.notify_ly_pop_pop_box_container, popPopLandIntent)

        // Tapping the rest of the notification opens the launch activity. CLEAR_TOP and SINGLE_TOP
        // reuse an existing instance instead of stacking a new one.
        val notifyLandIntent = context.packageManager.getLaunchIntentForPackage(packageName)
        notifyLandIntent?.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val pendingIntent = PendingIntent.getActivity(context, 0, notifyLandIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // From API 26 the channel is created on every build. Creating a channel whose id already
        // exists does not reset the importance the user has chosen.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = context.getString(R.string.zenrovel_string_notify_service_chennel_name)
            val channel = NotificationChannel(serviceNotifyChannelID, channelName, NotificationManager.IMPORTANCE_DEFAULT)
            val manager = Objects.requireNonNull(context.getSystemService(Context.NOTIFICATION_SERVICE), "null cannot be cast to non-null type android.app.NotificationManager") as NotificationManager
            manager.createNotificationChannel(channel)
            NotificationCompat.Builder(context, serviceNotifyChannelID)
        } else {
            NotificationCompat.Builder(context)
        }
        // Only the first post alerts, so refreshing balances later stays silent. Ongoing keeps the
        // notification from being swiped away.
        builder.setOnlyAlertOnce(true)
        builder.setOngoing(true)
        builder.setSmallIcon(smallIconResID)
        builder.setContentIntent(pendingIntent)
        builder.setContent(contentView)
        return builder
    }

    /**
     * Posts only when the SDK is initialized, the bar is allowed and the host is not the Haru
     * weather app. Every other case just logs.
     */
    fun updateServiceNotification(context: Context) {
        if (CashButtonConfig.isInitialized) {
            if (PrefRepository.Account.allowNotificationBar) {
                if (AppConstants.Setting.AppInfo.isHaruWeatherApp.not()) {
                    try {
                        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        // Posting again with serviceNotifyID replaces the current notification. An
                        // exception while building or posting is logged and not rethrown.
                        manager.notify(serviceNotifyID, getServiceNotification(context).build())
                    } catch (e: Exception) {
                        LogTracer.e { "ServiceNotification is not register" }
                    }
                } else {
                    LogTracer.e { "ServiceNotification !PrefRepository.Account.allowNotificationBar" }
                }
            } else {
                LogTracer.e { "ServiceNotification !PrefRepository.Account.allowNotificationBar" }
            }
        } else {
            Log.e("CashButton", "ServiceNotification !CashButtonConfig.isInitialized")
        }
    }

    /**
     * Opens the notification settings for the partner package, picking the intent form by API
     * level.
     */
    fun startSystemSettingDetail(activity: Activity) {
        val packageName = activity.partnerAppPackageName()
        val actionIntent = Intent()
        val apiLevel = Build.VERSION.SDK_INT
        // From API 26, the documented EXTRA_APP_PACKAGE extra selects the app.
        if (apiLevel >= 26) {
            actionIntent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            actionIntent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        } else if (apiLevel >= 21) {
            actionIntent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            actionIntent.putExtra("app_package", packageName)
            actionIntent.putExtra("app_uid", activity.applicationInfo?.uid)
        } else {
            // Below API 21, this opens the app's general details page through a package: URI
            // instead.
            actionIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            actionIntent.addCategory(Intent.CATEGORY_DEFAULT)
            actionIntent.data = Uri.parse("package:$packageName")
        }
        activity.startActivity(actionIntent)
    }
}
