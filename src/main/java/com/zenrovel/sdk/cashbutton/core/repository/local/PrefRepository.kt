/*
 * Keeps the SDK's settings and user state in one private SharedPreferences file. Each property of
 * a nested object is delegated to Pref, which builds the key from the object's simple class name
 * and the property name, chooses the typed getter or putter, and saves with apply. Enums, lists
 * and some sets are stored as names or JSON strings behind private backing properties. Nothing is
 * cached, so every read goes to the shared file.
 */
package com.zenrovel.sdk.cashbutton.core.repository.local

import android.content.Context
import android.content.SharedPreferences
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.core.entity.base.UserGenderType
import com.zenrovel.sdk.cashbutton.core.entity.base.UserProviderType
import org.joda.time.DateTime
import org.json.JSONArray
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The SDK's stored settings and user state, one preference file, keys named "<group>.<property>".
 */
object PrefRepository {
    /**
     * This is a getter, not a stored field: each access asks CashButtonConfig.appContext for the
     * private file zenrovel_cashbutton, so the context must be set before any property here is
     * read or written.
     */
    private val preferences: SharedPreferences
        get() = CashButtonConfig.appContext.getSharedPreferences("zenrovel_cashbutton", Context.MODE_PRIVATE)

    private class Pref<T>(private val default: T) : ReadWriteProperty<Any, T> {
        // Keys look like Tips.showFeedTips, which keeps Account.showFirstGuidePopup and
        // NotificationBar.showFirstGuidePopup apart; renaming an object or a property loses the
        // value already stored.
        private fun key(thisRef: Any, property: KProperty<*>) = "${thisRef.javaClass.simpleName}.${property.name}"

        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: Any, property: KProperty<*>): T {
            val key = key(thisRef, property)
            // The getter is chosen by the default's runtime type, not by T, and a null default
            // falls through to getString, so nullable properties must be Strings. A key already
            // stored under another type makes SharedPreferences throw ClassCastException.
            return when (default) {
                is Boolean -> preferences.getBoolean(key, default)
                is Int -> preferences.getInt(key, default)
                is Long -> preferences.getLong(key, default)
                is Float -> preferences.getFloat(key, default)
                is Set<*> -> preferences.getStringSet(key, default as Set<String>)
                else -> preferences.getString(key, default as String?)
            } as T
        }

        @Suppress("UNCHECKED_CAST")
        override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
            val key = key(thisRef, property)
            preferences.edit().apply {
                // Like getValue, this branches on the new value's own type. A null goes to
                // putString, which removes the key, so the next read returns the default again.
                when (value) {
                    is Boolean -> putBoolean(key, value)
                    is Int -> putInt(key, value)
                    is Long -> putLong(key, value)
                    is Float -> putFloat(key, value)
                    is Set<*> -> putStringSet(key, value as Set<String>)
                    else -> putString(key, value as String?)
                }
            }.apply()
        }
    }

    object Account {
        /**
         * The JVM setter is renamed so it does not clash with setAccessToken below, which has the
         * same JVM signature; phoneNumber, phoneNumberVerified and IsNew.cashBalance do the same.
         */
        @set:JvmName("storeAccessToken")
        var accessToken: String by Pref("")
        var userID: String by Pref("")
        var providerUserID: String by Pref("")
        /**
         * The enum is stored by name. On read, valueOf throws IllegalArgumentException if the
         * stored name is no longer a constant, so renaming a UserProviderType or UserGenderType
         * constant breaks reading saved values.
         */
        private var providerTypeName: String by Pref(UserProviderType.GUEST.name)
        var providerType: UserProviderType
            get() = UserProviderType.valueOf(providerTypeName)
            set(value) { providerTypeName = value.name }
        var nickname: String by Pref("")
        var email: String by Pref("")
        private var genderName: String by Pref(UserGenderType.NONE.name)
        var gender: UserGenderType
            get() = UserGenderType.valueOf(genderName)
            set(value) { genderName = value.name }
        /** the member's birth year ("0" until the join gives one) */
        var birthYear: String by Pref("0")
        @set:JvmName("storePhoneNumber")
        var phoneNumber: String by Pref("")
        @set:JvmName("storePhoneNumberVerified")
        var phoneNumberVerified: Boolean by Pref(false)
        var userGroupName: String by Pref("")
        var userLevelUp: Boolean by Pref(false)
        var adid: String by Pref("")
        /**
         * hasAllowNotificationBar checks this key through the literal
         * Account.allowNotificationBar, so that literal must change if this property is renamed.
         */
        var allowNotificationBar: Boolean by Pref(false)
        var allowCashPopNotificationBar: Boolean by Pref(false)
        var showFirstGuidePopup: Boolean by Pref(false)

        /** true once the user chose on the notification bar either way */
        val hasAllowNotificationBar: Boolean
            get() = preferences.contains("Account.allowNotificationBar")

        fun setAccessToken(accessToken: String) {
            this.accessToken = accessToken
        }

        fun setPhoneNumber(phoneNumber: String) {
            this.phoneNumber = phoneNumber
        }

        fun setPhoneNumberVerified(verified: Boolean) {
            this.phoneNumberVerified = verified
        }

        /** the dashboard banner is for every user but the iron_1 group (NativeBannerView logs that case) */
        fun isConditionToSeeTheDashBoardBanner(): Boolean = userGroupName != "iron_1"
    }

    object AppInfo {
        var name: String? by Pref(null)
    }

    object Config {
        var snoozeExpireDate: Long by Pref(0L)
        var useCashButton: Boolean by Pref(true)
        var isCheckShakeItAlarm: Boolean by Pref(false)
    }

    object Invite {
        var customMessage: String by Pref("")
    }

    object IsNew {
        @set:JvmName("storeCashBalance")
        var cashBalance: Boolean by Pref(false)
        var inventory: Boolean by Pref(false)
        var more: Boolean by Pref(false)
        var newsPick: Boolean by Pref(false)
        var offerwall: Boolean by Pref(false)
        var pick: Boolean by Pref(false)

        fun setCashBalance(value: Boolean) {
            cashBalance = value
        }
    }

    object Log {
        var allowNotificationBarLogTime: Long by Pref(0L)
        var feedVisitLogTime: Long by Pref(0L)
        var offerWallVisitLogTime: Long by Pref(0L)
        var popFeedVisitLogTime: Long by Pref(0L)
    }

    object Platform {
        var crashLog: String by Pref("")
        var innerCrashLog: String by Pref("")
        var syncTimeNotifyService: Long by Pref(0L)
    }

    object NotificationBar {
        var initialize: Boolean by Pref(false)
        var showDateTime: Long by Pref(0L)
        var showFirstGuidePopup: Boolean by Pref(false)
        var useCash: Boolean by Pref(false)
        var useCashNotify: Boolean by Pref(false)
    }

    object Tips {
        var showNotifyTips: Boolean by Pref(false)
        var messageNotifyTips: String by Pref("")
        var showAttendanceBoxDailyGuideTips: Boolean by Pref(false)
        var showCashButtonOverlayTips: Boolean by Pref(true)
        var showCashButtonTips: Boolean by Pref(true)
        var showCashButtonTipsRetryExpireDateTime: Long by Pref(0L)
        var showDashBoardEmptyCoinTipsCount: Int by Pref(0)
        var showFeedTips: Boolean by Pref(true)
        /**
         * Holds a day of the year, 1 to 366. The default 0 never matches one, so the tip counts as
         * not shown until the first save.
         */
        var showOfferwallTotalRewardDateTime: Int by Pref(0)
        /** when the dock's battery optimization popup may show again (epoch ms) */
        var batteryOptimizationPopupDateTime: Long by Pref(0L)
        /** the day (yyyyMMdd) each box's tip was last shown: a box's tip shows once a day */
        var showCashBoxTipsDate: String by Pref("")
        var showPopPopBoxTipsDate: String by Pref("")
        var showAttendanceBoxTipsDate: String by Pref("")

        val hasShowCashButtonTipsRetryExpireDateTime: Boolean
            get() = showCashButtonTipsRetryExpireDateTime != 0L

        /** the offerwall's total reward tip is shown once a day: true while it was not shown today (the day of the year it was shown is kept) */
        val hasOfferWallTotalRewardTips: Boolean
            get() = showOfferwallTotalRewardDateTime != DateTime.now().dayOfYear().get()
    }

    object CashButton {
        /**
         * -999 marks "never placed". hasPositionValue is true once either axis differs: for
         * example, x saved as 120 while y is still -999.
         */
        var positionX: Float by Pref(-999.0F)
        var positionY: Float by Pref(-999.0F)

        val hasPositionValue: Boolean
            get() = positionX != -999.0F || positionY != -999.0F
    }

    object OfferWall {
        var useExternal: Boolean by Pref(false)
        /**
         * The default [] parses to an empty JSONArray, so hiddenItems reads as empty before the
         * first save.
         */
        private var hiddenItemsJson: String by Pref("[]")

        /** the offerwall items the user hid, oldest first (kept in order as a JSON array) */
        var hiddenItems: Array<String>
            get() = JSONArray(hiddenItemsJson).let { list -> Array(list.length()) { list.getString(it) } }
            set(value) {
                // Each assignment replaces the whole stored array. To add one item, read
                // hiddenItems, append the item, and assign the result back.
                hiddenItemsJson = JSONArray(value.toList()).toString()
            }
        var outList: String by Pref("")
    }

    object BankTransfer {
        private var recentliesJson: String by Pref("[]")

        /** the accounts the user withdrew to, the latest first */
        val recentlies: java.util.ArrayList<com.zenrovel.sdk.cashbutton.core.entity.banking.BankingRecentlyEntity>
            get() = JSONArray(recentliesJson).let { list ->
                java.util.ArrayList((0 until list.length()).map { com.zenrovel.sdk.cashbutton.core.entity.banking.BankingRecentlyEntity.of(list.getJSONObject(it)) })
            }

        /** the account goes first (once) */
        fun addRecentlyAccount(entity: com.zenrovel.sdk.cashbutton.core.entity.banking.BankingRecentlyEntity) {
            // recentlies parses the JSON into a fresh list on every read, so changing that list
            // saves nothing. Entries match only when both the bank code and the account number are
            // equal.
            val others = recentlies.filterNot { it.bankCode == entity.bankCode && it.bankAccountNumber == entity.bankAccountNumber }
            // The new entry goes first and the rest keep their order: with A, B, C stored, adding
            // B gives B, A, C.
            recentliesJson = JSONArray(listOf(entity.toJson()) + others.map { it.toJson() }).toString()
        }
    }

    object Ticket {
        var use: Boolean by Pref(false)
        var receivableCount: Int by Pref(0)
    }

    object RvTicket {
        var receivableCount: Int by Pref(0)
    }

    object DashBoard {
        var firstShowDay: String by Pref("")
    }

    /**
     * rewarded is saved only when it is assigned a whole new set, such as rewarded + id. The set
     * read back must not be changed in place, because SharedPreferences hands out its own
     * instance.
     */
    object NewsPick {
        /** the ids of the news the user was rewarded for reading */
        var rewarded: Set<String> by Pref(emptySet())
    }

    object BuzzBenefit {
        var feedUnitID: String by Pref("")
        var popUnitID: String by Pref("")
    }

    object CashBox {
        var useCashBox: Boolean by Pref(false)
    }

    object PopPopBox {
        var usePopPopBox: Boolean by Pref(false)
    }

    object PopupAttendanceMission {
        var isShowGuidePopup: Boolean by Pref(false)
    }

    object CashButtonAdvertise {
        var cpcAdsRewardAllow: Boolean by Pref(false)
        var cpcAdsRewardAmount: Int by Pref(0)
        var cpcAdsRewardFrequency: Long by Pref(0L)
    }

    object PopupNotice {
        /**
         * Kept in memory only, not in preferences, so it starts empty in every new process.
         */
        private var oneTimes: Set<String> = emptySet()
        private var allDays: Set<String> by Pref(emptySet())
        private var oneDays: Set<String> by Pref(emptySet())

        /** a popup shown once is not shown again this run of the app */
        fun addOneTime(popupID: String) {
            oneTimes = oneTimes + popupID
        }

        /** "not today": kept with today's date */
        fun addOneDays(popupID: String) {
            // Stored as the id, then @, then today's yyyyMMdd date. Entries from earlier days stay
            // in the set but no longer match in isHidden.
            oneDays = oneDays + "$popupID@${DateTime.now().toString("yyyyMMdd")}"
        }

        /** "never again" */
        fun addAllDays(popupID: String) {
            // plus builds a new set, and assigning it is what makes Pref write. The stored set is
            // never changed in place.
            allDays = allDays + popupID
        }

        /**
         * A popup is hidden if any of the three sets holds it. The one-day check rebuilds today's
         * key, so a "not today" choice lapses when the date changes.
         */
        fun isHidden(popupID: String): Boolean =
            popupID in oneTimes || popupID in allDays || "$popupID@${DateTime.now().toString("yyyyMMdd")}" in oneDays
    }
}
