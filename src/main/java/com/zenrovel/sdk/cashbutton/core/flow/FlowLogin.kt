package com.zenrovel.sdk.cashbutton.core.flow

import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure

/**
 * The sign-in flow of a host screen: a user without an account gets a guest one, then the app's
 * settings and balances are read (AppDataStore.appStartSynchronization). Its steps and its end
 * go to the callback.
 */
internal class FlowLogin(private val callback: IFlowCallback) {

    enum class FlowLoginFailureType { ERROR, FORBIDDEN, INSPECTION, UNAUTHORIZED }

    /** how far the flow has come, for a progress display */
    enum class FlowStep(val percent: Int) { ACCOUNT(30), COMPLETE(100) }

    interface IFlowCallback {
        fun onProcess(step: FlowStep) {}
        fun onSuccess()
        fun onFailure(failureType: FlowLoginFailureType)
    }

    fun requestFlow() {
        callback.onProcess(FlowStep.ACCOUNT)
        AppDataStore.appStartSynchronization { success, failure ->
            if (success) {
                callback.onProcess(FlowStep.COMPLETE)
                callback.onSuccess()
            } else {
                callback.onFailure(failureTypeOf(failure))
            }
        }
    }

    companion object {
        fun failureTypeOf(failure: EnvelopeFailure?): FlowLoginFailureType = when (failure?.failureType) {
            Envelope.FailureType.FORBIDDEN -> FlowLoginFailureType.FORBIDDEN
            Envelope.FailureType.INSPECTION -> FlowLoginFailureType.INSPECTION
            Envelope.FailureType.UNAUTHORIZED -> FlowLoginFailureType.UNAUTHORIZED
            else -> FlowLoginFailureType.ERROR
        }
    }
}
