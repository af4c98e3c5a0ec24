/*
 * Exposes the signed-in account, read from PrefRepository on each access, and a tree of in-memory
 * settings objects with declared defaults. Setting.apply walks one JSON object section by section
 * and overwrites each field the answer carries. Absent keys and absent sections leave the current
 * value in place, so repeated calls only change what each answer names. A few results are also
 * written to PrefRepository right after they are updated.
 */
package com.zenrovel.sdk.cashbutton.core

import android.os.Build
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import org.joda.time.DateTime
import org.json.JSONObject

/**
 * The signed-in account as the SDK reads it, and the settings the server hands out
 * (AppDataStore.AppSettings fills them; the defaults hold until it has).
 */
object AppConstants {
    /**
     * Nothing is cached here; each property reads PrefRepository.Account when accessed. For age, a
     * birth year 30 years before the current year gives 31, since the birth year itself counts as
     * one. A blank, non-numeric, zero or negative year gives 0.
     */
    object Account {
        /** a user is signed in once the server gave an access token */
        fun isLogin(): Boolean = PrefRepository.Account.accessToken.isNotEmpty()

        val userID: String
            get() = PrefRepository.Account.userID

        /** age in years from the birth year; 0 when the birth year is not known */
        val age: Int
            get() = PrefRepository.Account.birthYear.toIntOrNull()?.takeIf { it > 0 }?.let { DateTime.now().year - it + 1 } ?: 0
    }

    object Device {
        /**
         * True on API level 21 (LOLLIPOP) and above.
         */
        val allowAdsApiLevel: Boolean
            get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    }

    object Setting {
        /**
         * Fields are var so PopAD.read can update an instance in place; App, CashBox, PopPopBox
         * and AttendanceBox each own a separate PopAD.
         */
        class PopAD(var position: Float = 0.5F, var closeDelay: Long = 0L, var closeButtonSize: Int = 0)
        class TicketSetting(var limitCount: Int = 0, var period: Int = 0)
        /**
         * url is val, so a new store setting replaces the old object rather than updating it.
         */
        class StoreSetting(val url: String)

        /** takes the server's settings; a value the answer leaves out keeps what it was */
        fun apply(json: JSONObject) {
            /**
             * A missing section, or one that is not an object, becomes an empty JSONObject, so
             * every read below falls back to its current value without a null check.
             */
            fun JSONObject.obj(name: String): JSONObject = optJSONObject(name) ?: JSONObject()
            fun PopAD.read(o: JSONObject) {
                // optDouble returns the fallback when the key is absent or cannot be read as a
                // number. For example, with position 0.5, an answer of 0.25 gives 0.25, and no key
                // keeps 0.5.
                position = o.optDouble("position", position.toDouble()).toFloat()
                closeDelay = o.optLong("closeDelay", closeDelay)
                closeButtonSize = o.optInt("closeButtonSize", closeButtonSize)
            }
            /**
             * optString coerces a non-string value, such as a number, to its string form, and
             * falls back to the current unit only when the key is absent.
             */
            fun Advertise.Placement.read(o: JSONObject) {
                interstitialOpenVideo = o.optString("interstitialOpenVideo", interstitialOpenVideo)
                interstitialOpenSSP = o.optString("interstitialOpenSSP", interstitialOpenSSP)
                interstitialOpenNative = o.optString("interstitialOpenNative", interstitialOpenNative)
                interstitialOpenBackfill = o.optString("interstitialOpenBackfill", interstitialOpenBackfill)
                interstitialCloseSSP = o.optString("interstitialCloseSSP", interstitialCloseSSP)
                interstitialCloseNative = o.optString("interstitialCloseNative", interstitialCloseNative)
            }
            fun TicketSetting.read(o: JSONObject) {
                limitCount = o.optInt("limitCount", limitCount)
                period = o.optInt("period", period)
            }
            /**
             * cashTicket is read twice: once into App.cashTicket, and once for its use flag, which
             * goes straight to PrefRepository.Ticket with the stored value as fallback.
             */
            json.obj("app").let { o ->
                App.cashTicket.read(o.obj("cashTicket"))
                PrefRepository.Ticket.use = o.obj("cashTicket").optBoolean("use", PrefRepository.Ticket.use)
                App.rvTicket.read(o.obj("rvTicket"))
                App.popAD.read(o.obj("popAD"))
                App.hasCommentPopup = o.optBoolean("hasCommentPopup", App.hasCommentPopup)
                // Both buttonRefresh values are looked up separately; a missing buttonRefresh
                // object keeps both.
                App.buttonRefresh.animationInterval = o.obj("buttonRefresh").optLong("animationInterval", App.buttonRefresh.animationInterval)
                App.buttonRefresh.maximumCash = o.obj("buttonRefresh").optInt("maximumCash", App.buttonRefresh.maximumCash)
                App.invite.useInvite = o.obj("invite").optBoolean("useInvite", App.invite.useInvite)
            }
            json.obj("appInfo").let { o ->
                AppInfo.name = o.optString("name", AppInfo.name)
                AppInfo.isHaruWeatherApp = o.optBoolean("isHaruWeatherApp", AppInfo.isHaruWeatherApp)
                AppInfo.positionExcludeADNetwork = o.optDouble("positionExcludeADNetwork", AppInfo.positionExcludeADNetwork.toDouble()).toFloat()
                // Unlike the other fields, storeSetting changes only when the answer holds a
                // storeSetting object. The url is then read with no fallback, so a missing url key
                // yields the empty string.
                o.optJSONObject("storeSetting")?.let { AppInfo.storeSetting = StoreSetting(it.optString("url")) }
            }
            json.obj("cashBox").let { o ->
                CashBox.useCashBox = o.optBoolean("useCashBox", CashBox.useCashBox)
                CashBox.passNoAD = o.optBoolean("passNoAD", CashBox.passNoAD)
                CashBox.popAD.read(o.obj("popAD"))
                // The stored flag is written after the in-memory one is settled, so PrefRepository
                // always matches it, even when the answer left it unchanged.
                PrefRepository.CashBox.useCashBox = CashBox.useCashBox
            }
            json.obj("popPopBox").let { o ->
                PopPopBox.usePopPopBox = o.optBoolean("usePopPopBox", PopPopBox.usePopPopBox)
                PopPopBox.passNoAD = o.optBoolean("passNoAD", PopPopBox.passNoAD)
                PopPopBox.popAD.read(o.obj("popAD"))
                // Same mirroring as CashBox. AttendanceBox below has no stored copy.
                PrefRepository.PopPopBox.usePopPopBox = PopPopBox.usePopPopBox
            }
            json.obj("attendanceBox").let { o ->
                AttendanceBox.useAttendanceBox = o.optBoolean("useAttendanceBox", AttendanceBox.useAttendanceBox)
                AttendanceBox.passNoAD = o.optBoolean("passNoAD", AttendanceBox.passNoAD)
                AttendanceBox.popAD.read(o.obj("popAD"))
            }
            json.obj("notificationBar").let { o ->
                NotificationBar.use = o.optBoolean("use", NotificationBar.use)
                NotificationBar.useHaruNotification = o.optBoolean("useHaruNotification", NotificationBar.useHaruNotification)
                NotificationBar.showGuidePopUp = o.optBoolean("showGuidePopUp", NotificationBar.showGuidePopUp)
            }
            json.obj("bubbleTip").let { o ->
                BubbleTip.dayInterval = o.optInt("dayInterval", BubbleTip.dayInterval)
                BubbleTip.closeInterval = o.optLong("closeInterval", BubbleTip.closeInterval)
            }
            NewsPicks.use = json.obj("newsPicks").optBoolean("use", NewsPicks.use)
            json.obj("advertise").let { o ->
                Advertise.usePrivateDns = o.optBoolean("usePrivateDns", Advertise.usePrivateDns)
                // Chained obj calls keep working when advertise, network or zenvitec is missing;
                // each level falls back to an empty object.
                o.obj("network").obj("zenvitec").let { z ->
                    Advertise.network.zenvitec.nativeUnitID = z.optString("nativeUnitID", Advertise.network.zenvitec.nativeUnitID)
                    Advertise.network.zenvitec.popUnitID = z.optString("popUnitID", Advertise.network.zenvitec.popUnitID)
                    Advertise.network.zenvitec.feedUnitID = z.optString("feedUnitID", Advertise.network.zenvitec.feedUnitID)
                    // Only the pop and feed unit IDs are copied into PrefRepository, after they
                    // are updated; nativeUnitID stays in memory only.
                    PrefRepository.BuzzBenefit.popUnitID = Advertise.network.zenvitec.popUnitID
                    PrefRepository.BuzzBenefit.feedUnitID = Advertise.network.zenvitec.feedUnitID
                }
                Advertise.network.igaWorks.appKey = o.obj("network").obj("igaWorks").optString("appKey", Advertise.network.igaWorks.appKey)
                o.obj("network").obj("manPlus").let { m ->
                    Advertise.network.manPlus.publisherCode = m.optString("publisherCode", Advertise.network.manPlus.publisherCode)
                    Advertise.network.manPlus.mediaCode = m.optString("mediaCode", Advertise.network.manPlus.mediaCode)
                }
                // inApp has a single field of its own, so it is read apart from the five Placement
                // entries below.
                Advertise.placement.inApp.cpcReward = o.obj("placement").obj("inApp").optString("cpcReward", Advertise.placement.inApp.cpcReward)
                // Each box's placement reads its own sub-object. The key poppopBox must match the
                // JSON exactly, which differs in case from PopPopBox.
                o.obj("placement").let { p ->
                    Advertise.placement.cashTicket.read(p.obj("cashTicket"))
                    Advertise.placement.rvTicket.read(p.obj("rvTicket"))
                    Advertise.placement.cashBox.read(p.obj("cashBox"))
                    Advertise.placement.poppopBox.read(p.obj("poppopBox"))
                    Advertise.placement.attendanceBox.read(p.obj("attendanceBox"))
                }
            }
        }

        object App {
            val cashTicket = TicketSetting()
            val rvTicket = TicketSetting()
            val popAD = PopAD()
            var hasCommentPopup: Boolean = false

            object ButtonRefresh {
                var animationInterval: Long = 1_000L
                var maximumCash: Int = 0
            }
            /**
             * These are aliases, so App.buttonRefresh.maximumCash and
             * App.ButtonRefresh.maximumCash name the same field.
             */
            val buttonRefresh = ButtonRefresh

            object Invite {
                var useInvite: Boolean = false
            }
            val invite = Invite
        }

        object AppInfo {
            var name: String = ""
            var isHaruWeatherApp: Boolean = false
            var positionExcludeADNetwork: Float = 0.5F
            var storeSetting: StoreSetting? = null
        }

        /**
         * apply never writes CashButton, so these keep their defaults unless other code assigns
         * them directly.
         */
        object CashButton {
            var alpha: Float = 1.0F
            var startPositionX: Float = -999F
            var startPositionY: Float = -999F
            var useOverlayButton: Boolean = true
        }

        object CashBox {
            var useCashBox: Boolean = false
            var passNoAD: Boolean = false
            val popAD = PopAD()
        }

        object PopPopBox {
            var usePopPopBox: Boolean = false
            var passNoAD: Boolean = false
            val popAD = PopAD()
        }

        object AttendanceBox {
            var useAttendanceBox: Boolean = false
            var passNoAD: Boolean = false
            val popAD = PopAD()
        }

        object NotificationBar {
            var use: Boolean = false
            var useHaruNotification: Boolean = false
            var showGuidePopUp: Boolean = false
        }

        /**
         * Both keep their current value when the bubbleTip section or the key is absent.
         */
        object BubbleTip {
            var dayInterval: Int = 1
            var closeInterval: Long = 5_000L
        }

        object NewsPicks {
            var use: Boolean = false
        }

        object Advertise {
            var usePrivateDns: Boolean = false

            class Zenvitec(var nativeUnitID: String = "", var popUnitID: String = "", var feedUnitID: String = "")
            class IgaWorks(var appKey: String = "")
            /** the banner network's codes of this app (the reward-CPC banner) */
            class ManPlus(var publisherCode: String = "0", var mediaCode: String = "0")
            /**
             * Network's members are val: apply changes each network's fields in place and never
             * swaps the objects.
             */
            class Network(val zenvitec: Zenvitec = Zenvitec(), val igaWorks: IgaWorks = IgaWorks(), val manPlus: ManPlus = ManPlus())

            /** the ad units of one place: the interstitials shown when a box opens and when it closes */
            class Placement(
                var interstitialOpenVideo: String = "",
                var interstitialOpenSSP: String = "",
                var interstitialOpenNative: String = "",
                var interstitialOpenBackfill: String = "",
                var interstitialCloseSSP: String = "",
                var interstitialCloseNative: String = ""
            )

            /** the banners inside the dock: the reward-CPC banner's section code */
            class InApp(var cpcReward: String = "0")

            /**
             * One Placement per box, fixed at construction; apply updates the fields of each one
             * rather than replacing it.
             */
            class Placements(
                val inApp: InApp = InApp(),
                val cashTicket: Placement = Placement(),
                val rvTicket: Placement = Placement(),
                val cashBox: Placement = Placement(),
                val poppopBox: Placement = Placement(),
                val attendanceBox: Placement = Placement()
            )

            /**
             * Created once, with the Advertise object, and shared by every reader for the life of
             * the process.
             */
            val network = Network()
            val placement = Placements()
        }
    }
}
