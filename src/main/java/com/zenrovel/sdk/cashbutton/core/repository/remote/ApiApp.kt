package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import org.json.JSONObject

object ApiApp {
    /** the settings the server holds for this app and market */
    fun getSettings(callback: IEnvelopeCallback<JSONObject>) {
        Envelope.request("GET", "/app/settings?market=${CashButtonConfig.appMarketType.value}", null, { it }, callback)
    }
}
