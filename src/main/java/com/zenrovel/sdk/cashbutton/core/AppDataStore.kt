/*
 * Keeps the SDK's in-memory copy of the user's server state: ticket allowances, ticket count, cash
 * and coin balances, box availability, notification and app settings. Each nested object pairs
 * cached fields with a synchronization call that asks the matching Api* repository and writes the
 * response back before running the caller's callback and, often, a Flower notification. The
 * *FromDispatcher variants compare the current time with a deadline in TimeChecker and ask the
 * server only once it has passed. Deadlines are pushed to the next midnight or one minute ahead.
 * appStartSynchronization chains account, settings, popups and balances in a fixed order at
 * startup.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory.ResTicket
import com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory.ResTicketCount
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import android.content.Context
import com.zenrovel.sdk.cashbutton.core.entity.settings.NotifySettingEntity
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.CashUpBoxType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.attendancebox.ResAttendanceBoxUser
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiApp
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAttendanceBox
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiCash
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiCashBox
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiInventory
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiPopPopBox
import org.joda.time.DateTime
import org.json.JSONObject
import com.zenrovel.sdk.cashbutton.core.entity.network.response.cash.ResCashBalance
import com.zenrovel.sdk.cashbutton.core.network.Envelope

object AppDataStore {
    /**
     * Cash-ticket allowance: how many more tickets the user may receive today, derived from the
     * server's ticket count and the configured daily limit.
     */
    object TicketCondition {
        /**
         * Stays at its old value when a request fails, and starts at 0, which synchronization
         * treats as "not yet known".
         */
        internal var receivableCount: Int = 0

        /**
         * Asks the server only once TimeChecker.Ticket.ticketCondition has passed. Otherwise the
         * cached count is handed back synchronously. The deadline starts at 0, so the first call
         * with a current time always requests. A success moves it to the next midnight, so further
         * calls that day reuse the cache. A failure leaves it, so the next call retries.
         */
        internal fun synchronizationFromDispatcher(number: Long = DateTime.now().millis, callback: (receivableCount: Int) -> Unit = RequestCallback) {
            val conditionTime = TimeChecker.Ticket.ticketCondition
            // The message is passed as a function object rather than a built string, so the text
            // is only assembled if LogTracer invokes it.
            LogTracer.d(message = SynchronizationFromDispatcherLog(number, conditionTime))
            when {
                conditionTime < number -> {
                    request(callback = callback)
                }
                else -> {
                    callback.invoke(receivableCount)
                }
            }
            synchronizationPolicyReservation()
        }

        /**
         * Requests only when the cached count is 0, so it also asks again on every call once the
         * allowance is used up. With onUpdate the notification is sent at call time. The response
         * callback sends its own, so listeners may hear twice.
         */
        internal fun synchronization(onUpdate: Boolean = false, callback: (receivableCount: Int) -> Unit = SynchronizationCallback) {
            when {
                receivableCount == 0 -> {
                    request(callback)
                    synchronizationPolicyReservation()
                    when {
                        onUpdate -> Flower.updatedReceivableBalance()
                    }
                }
                else -> {
                    synchronizationPolicyReservation()
                    when {
                        onUpdate -> Flower.updatedReceivableBalance()
                    }
                }
            }
            LogTracer.d(message = SynchronizationLog)
        }

        /**
         * Always asks the server, regardless of cache or deadline, and discards the count.
         */
        internal fun synchronizationUpdate() {
            request(callback = SynchronizationUpdateCallback)
        }

        /**
         * Goes through the private extension requestEnvelop below, which picks the cash-ticket
         * endpoint for this receiver.
         */
        private fun request(callback: (receivableCount: Int) -> Unit) {
            this.requestEnvelop(RequestEnvelopeCallback(callback = callback))
        }

        private fun synchronizationPolicyReservation() {
        }

        private object SynchronizationCallback : (Int) -> Unit {
            override fun invoke(receivableCount: Int) {
            }
        }

        /**
         * Wraps the caller's callback so every response, success or failure, updates the cache and
         * listeners in one place.
         */
        private class RequestEnvelopeCallback(private val callback: (receivableCount: Int) -> Unit) : IEnvelopeCallback<ResTicket> {
            override fun onSuccess(success: ResTicket) {
                // Example: limitCount 10 and a server ticketCount of 3 leave receivableCount 7.
                // The field is written before the callback runs, so the callback and the log see
                // the same value.
                receivableCount = AppConstants.Setting.App.cashTicket.limitCount - success.ticketCount
                callback.invoke(receivableCount)
                // Only a success moves the deadline. Without this, every dispatcher tick would hit
                // the server again.
                setTimeChecker()
                LogTracer.i(message = { "AppDataStore#TicketCondition -> synchronization -> getTicket -> onSuccess -> ${success.rawValue}" })
                Flower.updatedReceivableBalance()
            }

            override fun onFailure(failure: EnvelopeFailure) {
                LogTracer.e(message = { "AppDataStore#TicketCondition -> synchronization -> getTicket -> onFailure -> ${failure.rawValue}" })
                // The caller is told 0 while the field keeps its previous value, so a later cached
                // read may differ from what this callback reported.
                callback.invoke(0)
                Flower.updatedReceivableBalance()
            }
        }

        /**
         * Public no-op used as the default for synchronizationFromDispatcher when the caller only
         * wants the cache refreshed.
         */
        object RequestCallback : (Int) -> Unit {
            override fun invoke(receivableCount: Int) {

            }

        }

        private object SynchronizationUpdateCallback : (Int) -> Unit {
            override fun invoke(receivableCount: Int) {
            }
        }

        /**
         * Reads receivableCount when invoked, not when created, so the log shows whatever value
         * the field holds at logging time.
         */
        private object SynchronizationLog : () -> String {
            override fun invoke(): String {
                return "AppDataStore#TicketCondition -> synchronization -> return { receivableCount:$receivableCount, limitCount: ${AppConstants.Setting.App.cashTicket.limitCount} }"
            }
        }

        private class SynchronizationFromDispatcherLog(private val currentTime: Long, private val conditionTime: Long) : () -> String {
            override fun invoke(): String {
                return StringBuilder()
                    .append("AppDataStore#TicketCondition ")
                    .append("-> synchronizationFromDispatcher -> { ")
                    .append("synchronization:${currentTime != conditionTime}")
                    .append(", currentTime:$currentTime")
                    .append(", conditionTime:$conditionTime")
                    .append(" }")
                    .toString()
            }
        }

    }

    /**
     * Same allowance logic as TicketCondition, but for the RV ticket: it uses the rvTicket limit,
     * the TICKET_RV endpoint and its own deadline in TimeChecker.RvTicket.
     */
    object RvTicketCondition {
        internal var receivableCount: Int = 0

        /**
         * Unlike TicketCondition, the default callback here is SynchronizationUpdateCallback, a
         * no-op.
         */
        internal fun synchronizationFromDispatcher(number: Long = DateTime.now().millis, callback: (receivableCount: Int) -> Unit = SynchronizationUpdateCallback) {
            val conditionTime = TimeChecker.RvTicket.ticketCondition
            LogTracer.d(message = SynchronizationFromDispatcherLog(number, conditionTime))
            when {
                conditionTime < number -> {
                    request(callback = callback)
                }
                else -> {
                    callback.invoke(receivableCount)
                }
            }
            synchronizationPolicyReservation()
        }

        internal fun synchronization(onUpdate: Boolean = false, callback: (receivableCount: Int) -> Unit = SynchronizationCallback) {
            when {
                receivableCount == 0 -> {
                    request(callback)
                    synchronizationPolicyReservation()
                    when {
                        onUpdate -> Flower.updatedReceivableBalance()
                    }
                }
                else -> {
                    synchronizationPolicyReservation()
                    when {
                        onUpdate -> Flower.updatedReceivableBalance()
                    }
                }
            }
            LogTracer.d(message = SynchronizationLog)
        }

        /**
         * Forces a server request like TicketCondition.synchronizationUpdate, but lets the caller
         * receive the new count.
         */
        internal fun synchronizationUpdate(callback: (receivableCount: Int) -> Unit = SynchronizationUpdateCallback) {
            request(callback = callback)
        }

        private fun request(callback: (receivableCount: Int) -> Unit) {
            this.requestEnvelop(RequestEnvelopeCallback(callback = callback))
        }

        private fun synchronizationPolicyReservation() {
        }

        private object SynchronizationCallback : (Int) -> Unit {
            override fun invoke(receivableCount: Int) {
            }
        }

        private class RequestEnvelopeCallback(private val callback: (receivableCount: Int) -> Unit) : IEnvelopeCallback<ResTicket> {
            override fun onSuccess(success: ResTicket) {
                // Example: an rvTicket limitCount of 5 and a ticketCount of 5 give 0. The next
                // synchronization call will then request again.
                receivableCount = AppConstants.Setting.App.rvTicket.limitCount - success.ticketCount
                callback.invoke(receivableCount)
                setTimeChecker()
                LogTracer.i(message = { "AppDataStore#RvTicketCondition -> synchronization -> getTicket -> onSuccess -> ${success.rawValue}" })
                Flower.updatedReceivableBalance()
            }

            override fun onFailure(failure: EnvelopeFailure) {
                LogTracer.e(message = { "AppDataStore#RvTicketCondition -> synchronization -> getTicket -> onFailure -> ${failure.rawValue}" })
                callback.invoke(0)
                Flower.updatedReceivableBalance()
            }
        }

        private object SynchronizationUpdateCallback : (Int) -> Unit {
            override fun invoke(receivableCount: Int) {
            }
        }

        private object SynchronizationLog : () -> String {
            override fun invoke(): String {
                return "AppDataStore#RvTicketCondition -> synchronization -> return { receivableCount:$receivableCount, limitCount: ${AppConstants.Setting.App.rvTicket.limitCount} }"
            }
        }

        private class SynchronizationFromDispatcherLog(private val currentTime: Long, private val conditionTime: Long) : () -> String {
            override fun invoke(): String {
                return StringBuilder()
                    .append("AppDataStore#RvTicketCondition ")
                    .append("-> synchronizationFromDispatcher -> { ")
                    .append("synchronization:${currentTime != conditionTime}")
                    .append(", currentTime:$currentTime")
                    .append(", conditionTime:$conditionTime")
                    .append(" }")
                    .toString()
            }
        }
    }

    object Ticket {
        /**
         * The user's cash-ticket count as last read from the server. It stays unchanged after a
         * failed request.
         */
        internal var quantity: Int = 0

        /**
         * The ticket count is fetched only when PrefRepository.Ticket.use is true (the server's cashTicket.use).
         * Flower.updatedQuantity fires in both branches, right after any request is issued.
         */
        fun synchronization(callback: () -> Unit = SynchronizationCallback) {
            when {
                PrefRepository.Ticket.use -> {
                    getTicketCount(callback)
                    synchronizationPolicyReservation()
                    Flower.updatedQuantity()
                }
                else -> {
                    synchronizationPolicyReservation()
                    Flower.updatedQuantity()
                }
            }
            LogTracer.d(message = SynchronizationLog)
        }

        /**
         * Ticket has no deadline in TimeChecker, so every synchronization with use enabled hits
         * the server.
         */
        private fun getTicketCount(callback: () -> Unit) {
            this.requestEnvelop(SynchronizationEnvelopeCallback(callback = callback))
        }

        private fun synchronizationPolicyReservation() {
        }

        private object SynchronizationCallback : () -> Unit {
            override fun invoke() {
            }
        }

        /**
         * The caller's callback runs on both outcomes, so it cannot tell success from failure
         * except by whether quantity changed.
         */
        private class SynchronizationEnvelopeCallback(private val callback: () -> Unit) : IEnvelopeCallback<ResTicketCount> {
            override fun onSuccess(success: ResTicketCount) {
                // Written before the callback so the callback reads the fresh quantity.
                quantity = success.cashTicketCount
                callback.invoke()
                LogTracer.i { "AppDataStore#Ticket -> synchronization -> getTicketCount -> onSuccess -> ${success.rawValue}" }
            }

            override fun onFailure(failure: EnvelopeFailure) {
                callback.invoke()
                LogTracer.e(message = { "AppDataStore#Ticket -> synchronization -> getTicketCount -> onFailure -> ${failure.rawValue}" })
            }
        }

        private object SynchronizationLog : () -> String {
            override fun invoke(): String {
                return "AppDataStore#Ticket -> synchronization -> getTicketCount -> PrefRepository.Ticket.use"
            }
        }


    }

    internal object AppPopups {
        /**
         * Invokes the callback at once and synchronously, with nothing fetched.
         */
        internal fun synchronization(callback: () -> Unit) {
            callback()
        }
    }

    object BootSynchronizationMessage : () -> String {
        override fun invoke(): String {
            return "AppDataStore -> bootSynchronization -> AppSettings.synchronization{}"
        }
    }

    /**
     * Only logs; no synchronization happens here.
     */
    object BootSynchronization : () -> Unit {
        override fun invoke() {
            LogTracer.i(message = BootSynchronizationMessage)
        }
    }

    /**
     * Runs the popup step first and the stored callback inside its completion. Because AppPopups
     * calls back synchronously, the callback runs before invoke returns.
     */
    class AppStartSynchronization(private val callback: () -> Unit) : () -> Unit {
        override fun invoke() {
            AppPopups.synchronization { callback() }
        }
    }

    /** the times after which the dispatcher asks the server again */
    internal object TimeChecker {
        /**
         * All deadlines below start at 0L, so for any positive current time the first dispatcher
         * check always passes and forces a request.
         */
        object Ticket {
            var ticketCondition: Long = 0L
        }

        object RvTicket {
            var ticketCondition: Long = 0L
        }

        object CashBox {
            var syncTime: Long = 0L
        }

        object PopPopBox {
            var syncTime: Long = 0L
        }

        object AttendanceBox {
            var syncTime: Long = 0L
        }
    }

    /** the day's ticket allowance is counted again from the next midnight */
    private fun nextDay(): Long = DateTime.now().withTimeAtStartOfDay().plusDays(1).millis

    /** the boxes are asked again after a minute, within the dispatcher's 2-minute cycle */
    private fun nextMinute(): Long = DateTime.now().plusMinutes(1).millis

    /**
     * Example: a successful fetch at 23:59 allows the next refresh one minute later; one at 00:01
     * blocks refreshes for nearly a day.
     */
    private fun TicketCondition.setTimeChecker() {
        TimeChecker.Ticket.ticketCondition = nextDay()
    }

    private fun RvTicketCondition.setTimeChecker() {
        TimeChecker.RvTicket.ticketCondition = nextDay()
    }

    /**
     * The three requestEnvelop extensions are private to AppDataStore. Each nested object's
     * `this.requestEnvelop` call therefore resolves by receiver type to its own endpoint.
     */
    private fun TicketCondition.requestEnvelop(callback: IEnvelopeCallback<ResTicket>) {
        ApiInventory.getTicket(ApiInventory.TICKET_CASH, callback)
    }

    private fun RvTicketCondition.requestEnvelop(callback: IEnvelopeCallback<ResTicket>) {
        ApiInventory.getTicket(ApiInventory.TICKET_RV, callback)
    }

    /**
     * The receiver is unused apart from selecting this overload; it always asks for the ticket
     * count.
     */
    private fun Ticket.requestEnvelop(callback: IEnvelopeCallback<ResTicketCount>) {
        ApiInventory.getTicketCount(callback)
    }

    object Cash {
        /**
         * Mutable from anywhere. Writes through updateValue or plus also notify listeners; a
         * direct assignment does not.
         */
        var balance: Int = 0

        fun updateValue(value: Int) {
            balance = value
            Flower.cashUpdate()
        }

        /**
         * Example: a balance of 100 plus 50 stores 150 and fires Flower.cashUpdate once. A
         * negative value subtracts the same way.
         */
        fun plus(value: Int) {
            updateValue(balance + value)
        }

        /** [synchronized] gets the balance read; [failure] gets 0 and whether the server is under maintenance */
        fun synchronization(
            synchronized: (balance: Int, inspection: Boolean) -> Unit = { _, _ -> },
            failure: (balance: Int, inspection: Boolean) -> Unit = { _, _ -> }
        ) {
            // Success and failure both go through CashSynchronizationCallback, which receives only
            // the synchronized lambda.
            val synchronizing = CashSynchronizationCallback(synchronized)
            ApiCash.getBalance(object : IEnvelopeCallback<ResCashBalance> {
                override fun onSuccess(success: ResCashBalance) {
                    synchronizing.onSuccess(success)
                }

                override fun onFailure(failure: EnvelopeFailure) {
                    synchronizing.onFailure(failure)
                    // Only Envelope.FailureType.INSPECTION makes the second argument true. The
                    // balance argument is 0 whatever is cached.
                    failure(0, failure.failureType == Envelope.FailureType.INSPECTION)
                }
            })
        }
    }

    object Coin {
        var balance: Int = 0
        /**
         * accumulatedCash is not written anywhere in AppDataStore itself.
         */
        var accumulatedCash: Int = 0

        /**
         * Every call hits the server; there is no deadline check as with the boxes. The log line
         * is written right after the request is issued, not when it completes.
         */
        fun synchronization(callback: (coin: Int) -> Unit = CoinSynchronizationIntNoop) {
            ApiCash.getCoin(CoinSynchronizationCallback(callback))
            LogTracer.d(message = CoinSynchronizationDescription)
        }

        /** turns the coins gathered into cash; the callback gets the coins left, or -1 when the server refused */
        fun requestSaveCoin(context: Context, callback: (coin: Int) -> Unit) {
            // The context is handed to the response callback together with the caller's callback.
            ApiCash.postCoin(CoinRequestSaveCoinCallback(callback, context))
        }
    }

    object CashBox {
        var available: Boolean = false
        var first: Boolean = false
        var showInterstitial: Boolean = false
        /**
         * Read-only view of first; writes still go through the public var.
         */
        val isFirst: Boolean
            get() = first

        /**
         * Both the server-wide switch in AppConstants and the user's own flag must be true.
         * Example: useCashBox false hides the box even when available is true.
         */
        fun isAvailable(): Boolean = AppConstants.Setting.CashBox.useCashBox && available

        fun synchronization(synchronized: () -> Unit = CashBoxSynchronizationEmptyCallback) {
            ApiCashBox.getCashBoxUser(CashBoxSynchronizationCallback(synchronized))
        }

        /**
         * Does nothing until TimeChecker.CashBox.syncTime has passed. Then it syncs and notifies
         * listeners only if the box came back available, so an unavailable result stays silent.
         */
        fun synchronizationFromDispatcher(number: Long = DateTime.now().millis) {
            val syncTime = TimeChecker.CashBox.syncTime
            LogTracer.d(message = CashBoxSynchronizationFromDispatcherMessage(number, syncTime))
            if (syncTime < number) {
                synchronization { if (available) Flower.cashBoxAvailable() }
            }
        }

        /**
         * Moves the CashBox deadline one minute ahead. Until then synchronizationFromDispatcher
         * returns without a request.
         */
        internal fun setTimeChecker() {
            TimeChecker.CashBox.syncTime = nextMinute()
        }
    }

    /**
     * Mirrors CashBox with the PopPopBox endpoint, setting switch, deadline and Flower
     * notification.
     */
    object PopPopBox {
        var available: Boolean = false
        var first: Boolean = false
        var showInterstitial: Boolean = false
        val isFirst: Boolean
            get() = first

        /**
         * Both conditions must hold, as in CashBox.isAvailable.
         */
        fun isAvailable(): Boolean = AppConstants.Setting.PopPopBox.usePopPopBox && available

        fun synchronization(synchronized: () -> Unit = PopPopBoxSynchronizationEmptyCallback) {
            ApiPopPopBox.getPopPopBoxUser(PopPopBoxSynchronizationCallback(synchronized))
        }

        fun synchronizationFromDispatcher(number: Long = DateTime.now().millis) {
            val syncTime = TimeChecker.PopPopBox.syncTime
            LogTracer.d(message = PopPopBoxSynchronizationFromDispatcherMessage(number, syncTime))
            if (syncTime < number) {
                synchronization { if (available) Flower.popPopBoxAvailable() }
            }
        }

        /**
         * Moves the PopPopBox deadline one minute ahead. Until then the dispatcher skips this box.
         */
        internal fun setTimeChecker() {
            TimeChecker.PopPopBox.syncTime = nextMinute()
        }
    }

    object AttendanceBox {
        var available: Boolean = false
        var showInterstitial: Boolean = false

        fun isAvailable(): Boolean = AppConstants.Setting.AttendanceBox.useAttendanceBox && available

        /**
         * Unlike the other boxes, the response is handled inline, and success moves the deadline
         * itself.
         */
        fun synchronization(synchronized: () -> Unit = {}) {
            ApiAttendanceBox.getAttendanceBoxUser(object : IEnvelopeCallback<ResAttendanceBoxUser> {
                override fun onSuccess(success: ResAttendanceBoxUser) {
                    available = success.isAvailable
                    showInterstitial = success.showInterstitial
                    // The deadline is set before synchronized runs, so a dispatcher check made
                    // from inside the callback already sees the new time.
                    TimeChecker.AttendanceBox.syncTime = nextMinute()
                    synchronized()
                    LogTracer.i { "AppDataStore#AttendanceBox -> synchronization -> onSuccess -> ${success.rawValue}" }
                }

                override fun onFailure(failure: EnvelopeFailure) {
                    // On failure the fields and deadline stay as they were. The dispatcher retries
                    // on its next call, and its callback may report availability again from the
                    // stale flag.
                    synchronized()
                    LogTracer.e { "AppDataStore#AttendanceBox -> synchronization -> onFailure -> ${failure.rawValue}" }
                }
            })
        }

        /**
         * Checks the deadline without logging, unlike the CashBox and PopPopBox variants.
         */
        fun synchronizationFromDispatcher(number: Long = DateTime.now().millis) {
            if (TimeChecker.AttendanceBox.syncTime < number) {
                synchronization { if (available) Flower.attendanceBoxAvailable() }
            }
        }
    }

    /** which of the boxes the coins-to-cash button offers next */
    /**
     * The notification setting the cash box rests on: it is usable while the device lets the
     * SDK's notifications through and the account allows the notification bar.
     */
    object NotificationSetting {
        /**
         * Only this object can change it, and only through synchronization.
         */
        var cashBoxAvailable: Boolean = false
            private set

        /**
         * Evaluated synchronously from the device and stored account state with no network
         * request, so synchronized always receives true and the entity.
         */
        fun synchronization(synchronized: (success: Boolean, result: Any?) -> Unit) {
            val entity = NotifySettingEntity(
                usableCashbox = NotifyHelper.checkNotificationsEnabled(CashButtonConfig.appContext) && PrefRepository.Account.allowNotificationBar
            )
            cashBoxAvailable = entity.usableCashbox
            synchronized(true, entity)
        }
    }

    object CashUpButton {
        var type: CashUpBoxType = CashUpBoxType.NONE
        /**
         * CashBox wins over PopPopBox. Example: both available gives CASH_BOX, and only PopPopBox
         * available gives POPPOP_BOX. Reading this property also stores the result in type.
         */
        val nextType: CashUpBoxType
            get() = when {
                CashBox.isAvailable() -> CashUpBoxType.CASH_BOX
                PopPopBox.isAvailable() -> CashUpBoxType.POPPOP_BOX
                else -> CashUpBoxType.NONE
            }.also { type = it }
    }

    object DashBoard {
        var guideMessage: String = ""
        /** the dock shows the host's guide message above its banner once one was set */
        val useGuideMessage: Boolean
            get() = guideMessage.isNotEmpty()
        /**
         * Colors are kept as hex strings; nothing here checks their format.
         */
        var guideMessageBgColor: String = "#ffffff"
        var guideMessageTextColor: String = "#000000"
    }

    object Advertise {
        /**
         * Read live from AppConstants on every access, so it reflects the latest settings load.
         */
        val usePrivateDns: Boolean
            get() = AppConstants.Setting.Advertise.usePrivateDns
    }

    /** the server's settings for this app (AppConstants.Setting) */
    object AppSettings {
        /**
         * The settings are applied before the callback runs, so anything the callback reads from
         * AppConstants.Setting, such as the box switches, is already updated. A failure leaves the
         * previous settings in place.
         */
        fun synchronization(synchronized: (success: Boolean, failure: EnvelopeFailure?) -> Unit) {
            ApiApp.getSettings(object : IEnvelopeCallback<JSONObject> {
                override fun onSuccess(success: JSONObject) {
                    AppConstants.Setting.apply(success)
                    synchronized(true, null)
                }

                override fun onFailure(failure: EnvelopeFailure) {
                    synchronized(false, failure)
                }
            })
        }
    }

    /**
     * The start of the SDK for a host screen: a user without an account gets a guest one, then
     * the app's settings are read, then the balances.
     */
    fun appStartSynchronization(synchronized: (success: Boolean, failure: EnvelopeFailure?) -> Unit) {
        // Defined once so both the logged-in and the guest path run the same settings step.
        val settings = {
            AppSettings.synchronization { success, failure ->
                if (success) {
                    // The caller hears success as soon as the popup step completes. The coin and
                    // cash requests below are issued afterwards, so their results may arrive after
                    // the caller has continued.
                    AppStartSynchronization { synchronized(true, null) }.invoke()
                    Coin.synchronization()
                    Cash.synchronization()
                } else {
                    // A settings failure stops the chain: the popups, coins and cash are not
                    // synchronized.
                    synchronized(false, failure)
                }
            }
        }
        // Only a user without a login first gets a guest account; its token must be stored before
        // the settings request is made.
        if (AppConstants.Account.isLogin()) {
            settings()
        } else {
            ApiAccount.postGuest(object : IEnvelopeCallback<JSONObject> {
                override fun onSuccess(success: JSONObject) {
                    // The account values are saved before settings() so the following requests run
                    // as the new guest.
                    PrefRepository.Account.setAccessToken(success.optString("accessToken"))
                    PrefRepository.Account.userID = success.optString("userID")
                    PrefRepository.Account.providerUserID = success.optString("providerUserID")
                    settings()
                }

                override fun onFailure(failure: EnvelopeFailure) {
                    // A failed guest request ends the start sequence here, and the settings are
                    // never requested.
                    synchronized(false, failure)
                }
            })
        }
    }
}
