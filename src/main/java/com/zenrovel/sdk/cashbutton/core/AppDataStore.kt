package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory.ResTicket
import com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory.ResTicketCount
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer

object AppDataStore {
    object TicketCondition {
        /**
         * Compares the dispatcher's number with the recorded ticket condition time to decide
         * whether the cached allowance is still usable.
         */
        internal fun synchronizationFromDispatcher(number: Long, callback: (receivableCount: Int) -> Unit) {
            val conditionTime = TimeChecker.Ticket.ticketCondition
            LogTracer.d(SynchronizationFromDispatcherLog(number, conditionTime))
            when {
                // A request is made only when the stored condition time is earlier than the
                // dispatcher's number. Otherwise the cached receivableCount is returned without a
                // network call.
                conditionTime < number -> {
                    request(callback = RequestCallback)
                }
                else -> {
                    callback.invoke(receivableCount)
                }
            }
            synchronizationPolicyReservation()
        }

        /**
         * Fetches from the server only when receivableCount is exactly 0. Any other value is
         * treated as already known. When onUpdate is true, listeners are notified in both
         * branches.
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

        internal fun synchronizationUpdate() {
            request(callback = SynchronizationUpdateCallback)
        }

        private fun request(callback: (receivableCount: Int) -> Unit) {
            this.requestEnvelop(RequestEnvelopeCallback(callback = callback))
        }

        private fun synchronizationPolicyReservation() {
        }

        private object SynchronizationCallback : (Int) -> Unit {
            override fun invoke(p1: Int) {
            }
        }

        /**
         * Adapts a plain count callback to the envelope callback interface. Every outcome both
         * reports a count and fires Flower.updatedReceivableBalance.
         */
        private class RequestEnvelopeCallback(private val callback: (receivableCount: Int) -> Unit) : IEnvelopeCallback<ResTicket> {
            override fun onSuccess(success: ResTicket) {
                // Remaining allowance is the configured limit minus tickets already used. For
                // example, a limit of 10 with ticketCount 3 gives 7. Nothing clamps it, so 12 used
                // against 10 gives -2.
                receivableCount = AppConstants.Setting.App.cashTicket.limitCount - success.ticketCount
                // receivableCount is assigned before the callback and the Flower event, so both
                // read the new value rather than the previous one.
                callback.invoke(receivableCount)
                setTimeChecker()
                LogTracer.i(message = { "AppDataStore#TicketCondition -> synchronization -> getTicket -> onSuccess -> ${success.rawValue}" })
                Flower.updatedReceivableBalance()
            }

            override fun onFailure(failure: EnvelopeFailure) {
                // On failure the stored receivableCount is left unchanged, but the callback is
                // told 0 so the caller does not act on a stale allowance. Listeners are still
                // notified so waiting screens can update.
                LogTracer.e(message = { "AppDataStore#TicketCondition -> synchronization -> getTicket -> onFailure -> ${failure.rawValue}" })
                callback.invoke(0)
                Flower.updatedReceivableBalance()
            }
        }

        object RequestCallback : (Int) -> Unit {
            override fun invoke(p1: Int) {

            }

        }

        private object SynchronizationUpdateCallback : (Int) -> Unit {
            override fun invoke(p1: Int) {
            }
        }

        private object SynchronizationLog : () -> String {
            override fun invoke(): String {
                return "AppDataStore#TicketCondition -> synchronization -> return { receivableCount:$receivableCount, limitCount: ${AppConstants.Setting.App.cashTicket.limitCount} }"
            }
        }

        /**
         * Builds the dispatcher log line only when invoked. It records both times so the decision
         * can be traced.
         */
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

    object RvTicketCondition {
        internal fun synchronizationFromDispatcher(number: Long, callback: (receivableCount: Int) -> Unit) {
            val conditionTime = TimeChecker.RvTicket.ticketCondition
            LogTracer.d(SynchronizationFromDispatcherLog(number, conditionTime))
            when {
                // A request is made only when the recorded rv condition time is earlier than
                // number. Otherwise the cached count goes straight to the caller.
                conditionTime < number -> {
                    request(callback = SynchronizationUpdateCallback)
                }
                else -> {
                    callback.invoke(receivableCount)
                }
            }
            synchronizationPolicyReservation()
        }

        /**
         * Only a count of exactly 0 triggers a server fetch. When onUpdate is true,
         * Flower.updatedReceivableBalance fires whichever branch runs.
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

        internal fun synchronizationUpdate() {
            request(callback = SynchronizationUpdateCallback)
        }

        private fun request(callback: (receivableCount: Int) -> Unit) {
            this.requestEnvelop(RequestEnvelopeCallback(callback = callback))
        }

        private fun synchronizationPolicyReservation() {
        }

        private object SynchronizationCallback : (Int) -> Unit {
            override fun invoke(p1: Int) {
            }
        }

        private class RequestEnvelopeCallback(private val callback: (receivableCount: Int) -> Unit) : IEnvelopeCallback<ResTicket> {
            override fun onSuccess(success: ResTicket) {
                // Same derivation as the cash ticket, but against the rv ticket limit. For
                // example, a limit of 5 with ticketCount 5 gives 0.
                receivableCount = AppConstants.Setting.App.rvTicket.limitCount - success.ticketCount
                callback.invoke(receivableCount)
                setTimeChecker()
                LogTracer.i(message = { "AppDataStore#RvTicketCondition -> synchronization -> getTicket -> onSuccess -> ${success.rawValue}" })
                Flower.updatedReceivableBalance()
            }

            override fun onFailure(failure: EnvelopeFailure) {
                // On failure the stored count is kept, the callback receives 0, and listeners are
                // still notified.
                LogTracer.e(message = { "AppDataStore#RvTicketCondition -> synchronization -> getTicket -> onFailure -> ${failure.rawValue}" })
                callback.invoke(0)
                Flower.updatedReceivableBalance()
            }
        }

        private object SynchronizationUpdateCallback : (Int) -> Unit {
            override fun invoke(p1: Int) {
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
         * The ticket count is fetched only when PrefRepository.Ticket.use is false.
         * Flower.updatedQuantity fires in both branches, right after any request is issued.
         */
        fun synchronization(callback: () -> Unit = SynchronizationCallback) {
            when {
                !PrefRepository.Ticket.use -> {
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

        private fun getTicketCount(callback: () -> Unit) {
            this.requestEnvelop(SynchronizationEnvelopeCallback(callback = callback))
        }

        private fun synchronizationPolicyReservation() {
        }

        private object SynchronizationCallback : () -> Unit {
            override fun invoke() {
            }
        }

        private class SynchronizationEnvelopeCallback(private val callback: () -> Unit) : IEnvelopeCallback<ResTicketCount> {
            override fun onSuccess(success: ResTicketCount) {
                // quantity is stored before the callback runs, so the callback can read the new
                // count.
                quantity = success.cashTicketCount
                callback.invoke()
                LogTracer.i { "AppDataStore#Ticket -> synchronization -> getTicketCount -> onSuccess -> ${success.rawValue}" }
            }

            override fun onFailure(failure: EnvelopeFailure) {
                // The callback runs on failure too, so a caller waiting on it is not left hanging.
                // quantity keeps its previous value.
                callback.invoke()
                LogTracer.e(message = { "AppDataStore#Ticket -> synchronization -> getTicketCount -> onFailure -> ${failure.rawValue}" })
            }
        }

        private object SynchronizationLog : () -> String {
            override fun invoke(): String {
                return "AppDataStore#Ticket -> synchronization -> getTicketCount -> !PrefRepository.Ticket.use"
            }
        }


    }

    internal object AppPopups {
        internal fun synchronization(callback: () -> Unit) {
        }
    }

    object BootSynchronizationMessage : () -> String {
        override fun invoke(): String {
            return "AppDataStore -> bootSynchronization -> AppSettings.synchronization{}"
        }
    }

    object BootSynchronization : () -> Unit {
        override fun invoke() {
            LogTracer.i(message = BootSynchronizationMessage)
        }
    }

    /**
     * Wraps the caller's callback so it is handed to AppPopups.synchronization as its completion.
     */
    class AppStartSynchronization(private val callback: () -> Unit) : () -> Unit {
        override fun invoke() {
            AppPopups.synchronization { callback() }
        }
    }
}
