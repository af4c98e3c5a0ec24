package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import org.json.JSONObject

object ApiLog {
    /** a crash of the SDK: its summary line and the whole trace */
    fun postCrash(message: String, trace: String, callback: IEnvelopeCallback<ResVoid>) {
        val body = JSONObject()
            .put("message", message)
            .put("trace", trace)
            .put("sdkVersion", CashButtonConfig.versionName)
        Envelope.request("POST", "/log/crash", body, ::ResVoid, callback)
    }

    /** one event of the user's use of the SDK */
    fun postLog(eventKey: String, params: JSONObject, callback: IEnvelopeCallback<ResVoid>) {
        Envelope.request("POST", "/log/event", JSONObject().put("event", eventKey).put("params", params), ::ResVoid, callback)
    }
}
