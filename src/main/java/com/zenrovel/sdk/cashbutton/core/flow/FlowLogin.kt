/*
 * Makes sure the host's user is signed in: requestFlow ends at once for a stored login, or else
 * asks the server for a guest account and stores its token and ids in PrefRepository. It reports
 * ACCOUNT and then COMPLETE progress before onSuccess. Failures pass through failureTypeOf to four
 * kinds for the caller. The companion's requestProfileUpdate refreshes the stored account from the
 * server on its own.
 */
package com.zenrovel.sdk.cashbutton.core.flow

import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.entity.base.UserProviderType
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount
import org.json.JSONObject

/**
 * The sign-in flow of a host screen: a user without an account gets a guest one for this device.
 * Its steps and its end go to the callback.
 */
internal class FlowLogin(private val callback: IFlowCallback) {

    /**
     * ERROR covers network failures, any other server status and a null failure.
     */
    enum class FlowLoginFailureType { ERROR, FORBIDDEN, INSPECTION, UNAUTHORIZED }

    /** how far the flow has come, for a progress display */
    enum class FlowStep(val percent: Int) { ACCOUNT(30), COMPLETE(100) }

    interface IFlowCallback {
        /**
         * onProcess has an empty default, so a caller that shows no progress need not override it.
         */
        fun onProcess(step: FlowStep) {}
        fun onSuccess()
        fun onFailure(failureType: FlowLoginFailureType)
    }

    fun requestFlow() {
        callback.onProcess(FlowStep.ACCOUNT)
        if (AppConstants.Account.isLogin()) {
            callback.onProcess(FlowStep.COMPLETE)
            callback.onSuccess()
            return
        }
        // No account yet: a guest one is made for this device.
        ApiAccount.postGuest(object : IEnvelopeCallback<JSONObject> {
            override fun onSuccess(success: JSONObject) {
                // The token is stored before onSuccess, so the next Envelope request already
                // carries it as the bearer token; a field missing from the answer is stored as an
                // empty string by optString.
                PrefRepository.Account.setAccessToken(success.optString("accessToken"))
                PrefRepository.Account.userID = success.optString("userID")
                PrefRepository.Account.providerUserID = success.optString("providerUserID")
                callback.onProcess(FlowStep.COMPLETE)
                callback.onSuccess()
            }

            override fun onFailure(failure: EnvelopeFailure) {
                callback.onFailure(failureTypeOf(failure))
            }
        })
    }

    companion object {
        /** reads the signed-in user's profile from the server into the stored account; isError when that failed */
        fun requestProfileUpdate(onUpdate: (isError: Boolean) -> Unit) {
            ApiAccount.getMe(object : IEnvelopeCallback<JSONObject> {
                override fun onSuccess(success: JSONObject) {
                    PrefRepository.Account.apply {
                        // Each field falls back to its stored value when the answer lacks it, so a
                        // partial profile keeps the rest; a providerType that is missing or
                        // matches no UserProviderType keeps the old one.
                        userID = success.optString("userID", userID)
                        providerUserID = success.optString("providerUserID", providerUserID)
                        nickname = success.optString("nickname", nickname)
                        userGroupName = success.optString("userGroupName", userGroupName)
                        userLevelUp = success.optBoolean("userLevelUp", userLevelUp)
                        providerType = UserProviderType.values().firstOrNull { it.value == success.optString("providerType") } ?: providerType
                    }
                    onUpdate(false)
                }

                override fun onFailure(failure: EnvelopeFailure) {
                    onUpdate(true)
                }
            })
        }

        /**
         * Takes a nullable failure, so a caller without one still gets ERROR.
         */
        fun failureTypeOf(failure: EnvelopeFailure?): FlowLoginFailureType = when (failure?.failureType) {
            Envelope.FailureType.FORBIDDEN -> FlowLoginFailureType.FORBIDDEN
            Envelope.FailureType.INSPECTION -> FlowLoginFailureType.INSPECTION
            Envelope.FailureType.UNAUTHORIZED -> FlowLoginFailureType.UNAUTHORIZED
            else -> FlowLoginFailureType.ERROR
        }
    }
}
