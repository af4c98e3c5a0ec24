package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.network.response.app.ResDashboard
import com.zenrovel.sdk.cashbutton.core.entity.network.response.app.ResReferrer
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import org.json.JSONObject

object ApiApp {
    /** the settings the server holds for this app and market */
    fun getSettings(callback: IEnvelopeCallback<JSONObject>) {
        Envelope.request("GET", "/app/settings?market=${CashButtonConfig.appMarketType.value}", null, { it }, callback)
    }

    /** whether the server still wants this user's install referrer */
    fun getReferrerCheck(callback: IEnvelopeCallback<ResReferrer>) {
        Envelope.request("GET", "/app/referrer", null, ::ResReferrer, callback)
    }

    /** the host's install referrer (campaign) data */
    fun postReferrer(referrer: JSONObject, callback: IEnvelopeCallback<ResVoid>) {
        Envelope.request("POST", "/app/referrer", referrer, ::ResVoid, callback)
    }

    /** the dock's dashboard items */
    fun getDashboard(callback: IEnvelopeCallback<ResDashboard>) {
        Envelope.request("GET", "/app/dashboard", null, ::ResDashboard, callback)
    }
}
