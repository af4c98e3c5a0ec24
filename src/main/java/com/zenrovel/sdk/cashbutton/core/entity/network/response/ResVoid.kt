package com.zenrovel.sdk.cashbutton.core.entity.network.response

import org.json.JSONObject

/** an answer that carries nothing but its success */
class ResVoid(json: JSONObject) {
    val rawValue: String = json.toString()
}
