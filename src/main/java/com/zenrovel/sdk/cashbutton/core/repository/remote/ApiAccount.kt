package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.core.entity.network.request.account.ReqUser
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import org.json.JSONObject

object ApiAccount {
    /** a new guest account for this device; the answer holds its access token and ids */
    fun postGuest(callback: IEnvelopeCallback<JSONObject>) {
        val body = JSONObject()
            .put("packageName", CashButtonConfig.partnerAppInfo.appPackageName)
            .put("appVersion", CashButtonConfig.partnerAppInfo.appVersionName)
        Envelope.request("POST", "/account/guest", body, { it }, callback)
    }

    /** changes the user's profile */
    fun putMe(reqUser: ReqUser, callback: IEnvelopeCallback<ResVoid>) {
        Envelope.request("PUT", "/account/me", reqUser.toJson(), ::ResVoid, callback)
    }

    /** the signed-in user's profile */
    fun getMe(callback: IEnvelopeCallback<JSONObject>) {
        Envelope.request("GET", "/account/me", null, { it }, callback)
    }
}
