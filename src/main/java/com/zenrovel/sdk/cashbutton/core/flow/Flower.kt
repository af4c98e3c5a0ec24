/*
 * Broadcasts the SDK's events within the host app: each public call sends an intent with one
 * action, limited to the app's own package, and a receiver built with makeFlowerFilter hears every
 * action. Nothing is sent before CashButtonConfig is initialized. Some calls share one action, and
 * updatedReceivableBalance sends three actions in a row.
 */
package com.zenrovel.sdk.cashbutton.core.flow

import android.content.Intent
import android.content.IntentFilter
import com.zenrovel.sdk.cashbutton.CashButtonConfig

/**
 * The SDK's own events, sent as broadcasts to the host app's package; the cash button layout,
 * its screens and the notification service register for them with [makeFlowerFilter].
 */
object Flower {
    /**
     * Every action is built on this prefix, so changing it renames all of them at once, and
     * senders and receivers both have to use the same constants.
     */
    private const val PREFIX = "com.zenrovel.sdk.cashbutton.flower."
    const val ACTION_NAME_ATTENDANCE_BOX_AVAILABLE = PREFIX + "ATTENDANCE_BOX_AVAILABLE"
    const val ACTION_NAME_ATTENDANCE_BOX_SHOW_TIPS = PREFIX + "ATTENDANCE_BOX_SHOW_TIPS"
    const val ACTION_NAME_CASH_BOX_AVAILABLE = PREFIX + "CASH_BOX_AVAILABLE"
    const val ACTION_NAME_CASH_BOX_SHOW_TIPS = PREFIX + "CASH_BOX_SHOW_TIPS"
    const val ACTION_NAME_CASH_BUTTON_DISMISS = PREFIX + "CASH_BUTTON_DISMISS"
    const val ACTION_NAME_CASH_POP_LANDING = PREFIX + "CASH_POP_LANDING"
    const val ACTION_NAME_CASH_POP_TOTAL_REWARD = PREFIX + "CASH_POP_TOTAL_REWARD"
    const val ACTION_NAME_CASH_UPDATE = PREFIX + "CASH_UPDATE"
    const val ACTION_NAME_CHANGE_HARU_NOTIFICATION_SETTING = PREFIX + "CHANGE_HARU_NOTIFICATION_SETTING"
    const val ACTION_NAME_COIN_UPDATE = PREFIX + "COIN_UPDATE"
    const val ACTION_NAME_CONFIG_UPDATE = PREFIX + "CONFIG_UPDATE"
    const val ACTION_NAME_FORBIDDEN = PREFIX + "FORBIDDEN"
    const val ACTION_NAME_INSPECTION = PREFIX + "INSPECTION"
    const val ACTION_NAME_LANDING = PREFIX + "LANDING"
    const val ACTION_NAME_MENU_ON_MARK = PREFIX + "MENU_ON_MARK"
    const val ACTION_NAME_NEED_PHONE_VERIFICATION = PREFIX + "NEED_PHONE_VERIFICATION"
    const val ACTION_NAME_NOTIFY_TIPS = PREFIX + "NOTIFY_TIPS"
    const val ACTION_NAME_OFFERWALL_LIST_UPDATE = PREFIX + "OFFERWALL_LIST_UPDATE"
    const val ACTION_NAME_POP_POP_BOX_AVAILABLE = PREFIX + "POP_POP_BOX_AVAILABLE"
    const val ACTION_NAME_POP_POP_BOX_SHOW_TIPS = PREFIX + "POP_POP_BOX_SHOW_TIPS"
    const val ACTION_NAME_PROFILE_UPDATE = PREFIX + "PROFILE_UPDATE"
    const val ACTION_NAME_RV_TICKET_CONDITION = PREFIX + "RV_TICKET_CONDITION"
    const val ACTION_NAME_SIGN_UP = PREFIX + "SIGN_UP"
    const val ACTION_NAME_TICKET_CONDITION = PREFIX + "TICKET_CONDITION"
    const val ACTION_NAME_TICKET_QUANTITY = PREFIX + "TICKET_QUANTITY"
    const val ACTION_NAME_UNAUTHORIZED = PREFIX + "UNAUTHORIZED"
    const val ACTION_NAME_WITHDRAW = PREFIX + "WITHDRAW"

    /** the server's polling events and the marks they carry */
    object Event {
        /**
         * value holds the server's event name for each type, e.g. POLLING_MARKER_ON_MARK is
         * "Marker.onMark".
         */
        enum class Type(val value: String) {
            POLLING_CASH_ON_UPDATE_BALANCE("Cash.onUpdateBalance"),
            POLLING_OFFERWALL_ON_LIST_UPDATE("OfferWall.onListUpdate"),
            POLLING_MARKER_ON_MARK("Marker.onMark"),
            POLLING_NOTIFYCATION_ON_NOTIFY("Notification.onNotify")
        }

        enum class MarketType(val value: String) {
            NEW("new")
        }

        /**
         * MarketName values name the lists a mark points at; NEW is the only MarketType.
         */
        enum class MarketName(val value: String) {
            OFFERWALL_REWARD_LIST("offerwall_reward_list"),
            NEWS_PICK_LIST("news_pick_list")
        }
    }

    /**
     * Adds every action constant above; a new action has to be added here too, or receivers built
     * from this filter never hear it.
     */
    fun makeFlowerFilter(): IntentFilter = IntentFilter().apply {
        listOf(
            ACTION_NAME_ATTENDANCE_BOX_AVAILABLE, ACTION_NAME_ATTENDANCE_BOX_SHOW_TIPS, ACTION_NAME_CASH_BOX_AVAILABLE,
            ACTION_NAME_CASH_BOX_SHOW_TIPS, ACTION_NAME_CASH_BUTTON_DISMISS, ACTION_NAME_CASH_POP_LANDING,
            ACTION_NAME_CASH_POP_TOTAL_REWARD, ACTION_NAME_CASH_UPDATE, ACTION_NAME_CHANGE_HARU_NOTIFICATION_SETTING,
            ACTION_NAME_COIN_UPDATE, ACTION_NAME_CONFIG_UPDATE, ACTION_NAME_FORBIDDEN, ACTION_NAME_INSPECTION,
            ACTION_NAME_LANDING, ACTION_NAME_MENU_ON_MARK, ACTION_NAME_NEED_PHONE_VERIFICATION, ACTION_NAME_NOTIFY_TIPS,
            ACTION_NAME_OFFERWALL_LIST_UPDATE, ACTION_NAME_POP_POP_BOX_AVAILABLE, ACTION_NAME_POP_POP_BOX_SHOW_TIPS,
            ACTION_NAME_PROFILE_UPDATE, ACTION_NAME_RV_TICKET_CONDITION, ACTION_NAME_SIGN_UP, ACTION_NAME_TICKET_CONDITION,
            ACTION_NAME_TICKET_QUANTITY, ACTION_NAME_UNAUTHORIZED, ACTION_NAME_WITHDRAW
        ).forEach { addAction(it) }
    }

    /**
     * Returns quietly before initialization, because appContext is needed to send; setPackage
     * keeps the broadcast inside the host app, and the extras are applied after the package is
     * set.
     */
    private fun send(action: String, extras: Intent.() -> Unit = {}) {
        if (!CashButtonConfig.isInitialized) return
        CashButtonConfig.appContext.apply {
            sendBroadcast(Intent(action).setPackage(packageName).apply(extras))
        }
    }

    /** coins were turned into cash: the balance is read again */
    fun clickCashButton() = send(ACTION_NAME_CASH_UPDATE)

    fun configActiveUpdate() = send(ACTION_NAME_CONFIG_UPDATE)

    fun inspection() = send(ACTION_NAME_INSPECTION)

    /**
     * The target travels under the extra KEY_LANDING, which a receiver must read by that same
     * name.
     */
    fun landingExternalPage(target: String) = send(ACTION_NAME_LANDING) { putExtra("KEY_LANDING", target) }

    fun menuOnMarkUpdate() = send(ACTION_NAME_MENU_ON_MARK)

    fun notifyTips() = send(ACTION_NAME_NOTIFY_TIPS)

    fun offerWallListUpdate() = send(ACTION_NAME_OFFERWALL_LIST_UPDATE)

    fun profileUpdate() = send(ACTION_NAME_PROFILE_UPDATE)

    fun requestNotificationChange() = send(ACTION_NAME_CHANGE_HARU_NOTIFICATION_SETTING)

    fun signUp() = send(ACTION_NAME_SIGN_UP)

    fun updatedQuantity() = send(ACTION_NAME_TICKET_QUANTITY)

    /** the coins and tickets the user can take changed */
    fun updatedReceivableBalance() {
        // Three separate broadcasts in this order, so a receiver sees three intents and no single
        // combined one.
        send(ACTION_NAME_COIN_UPDATE)
        send(ACTION_NAME_TICKET_CONDITION)
        send(ACTION_NAME_RV_TICKET_CONDITION)
    }

    fun cashBoxAvailable() = send(ACTION_NAME_CASH_BOX_AVAILABLE)

    fun popPopBoxAvailable() = send(ACTION_NAME_POP_POP_BOX_AVAILABLE)

    fun attendanceBoxAvailable() = send(ACTION_NAME_ATTENDANCE_BOX_AVAILABLE)

    /**
     * Sends the same CASH_UPDATE action as clickCashButton, so a receiver can't tell the two
     * apart.
     */
    fun cashUpdate() = send(ACTION_NAME_CASH_UPDATE)

    /**
     * Envelope calls unauthorized and forbidden on a 401 or 403 answer, before the request's own
     * onFailure runs.
     */
    fun unauthorized() = send(ACTION_NAME_UNAUTHORIZED)

    fun forbidden() = send(ACTION_NAME_FORBIDDEN)
}
