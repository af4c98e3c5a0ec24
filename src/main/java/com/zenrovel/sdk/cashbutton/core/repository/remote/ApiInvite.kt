package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import org.json.JSONObject

object ApiInvite {
    /** the user was invited by [userID] of the app [appID]: the inviter's reward is due */
    fun getInviting(appID: String, userID: String, callback: IEnvelopeCallback<ResVoid>) {
        val body = JSONObject().put("appID", appID).put("userID", userID)
        Envelope.request("POST", "/invite/inviting", body, ::ResVoid, callback)
    }
}
