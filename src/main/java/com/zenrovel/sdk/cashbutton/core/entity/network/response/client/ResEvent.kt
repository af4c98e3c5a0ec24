package com.zenrovel.sdk.cashbutton.core.entity.network.response.client

import org.json.JSONObject

/** The one polling event the server holds for the user, if any. */
class ResEvent(json: JSONObject) {
    val rawValue: String = json.toString()
    val onEvent: OnEventEntity? = json.optJSONObject("onEvent")?.let {
        OnEventEntity(event = it.optString("event"), data = it.optJSONObject("data"))
    }

    class OnEventEntity(val event: String, val data: JSONObject?)
}
