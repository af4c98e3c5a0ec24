package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.core.entity.network.request.account.ReqUser
import com.zenrovel.sdk.cashbutton.core.entity.network.request.account.ReqUserLink
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserLink
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserLogin
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserRecovery
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import org.json.JSONObject
import java.net.URLEncoder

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

    /** whether the nickname is free; a taken one fails */
    fun getNickname(nickname: String, callback: IEnvelopeCallback<ResVoid>) {
        Envelope.request("GET", "/account/nickname/${URLEncoder.encode(nickname, "UTF-8")}", null, ::ResVoid, callback)
    }

    /** joins: the guest account becomes a member with the profile given */
    fun postLink(body: ReqUserLink, callback: IEnvelopeCallback<ResUserLink>) {
        Envelope.request("POST", "/account/link", body.toJson(), ::ResUserLink, callback)
    }

    /** signs in to the member account the recovery code belongs to */
    fun putLoginByRecovery(recoveryCode: String, callback: IEnvelopeCallback<ResUserLogin>) {
        Envelope.request("PUT", "/account/login/recovery", JSONObject().put("recoveryCode", recoveryCode), ::ResUserLogin, callback)
    }

    /** finds the member of the verified phone number: its recovery code is mailed or handed back */
    fun postRecovery(phoneNumber: String, callback: IEnvelopeCallback<ResUserRecovery>) {
        Envelope.request("POST", "/account/recovery", JSONObject().put("phoneNumber", phoneNumber), ::ResUserRecovery, callback)
    }
}
