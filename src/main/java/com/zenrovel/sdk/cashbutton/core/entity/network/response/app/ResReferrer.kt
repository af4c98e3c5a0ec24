package com.zenrovel.sdk.cashbutton.core.entity.network.response.app

import org.json.JSONObject

/** whether the server still needs the install referrer of this user */
class ResReferrer(json: JSONObject) {
    val rawValue: String = json.toString()
    val needUpdate: Boolean = json.optBoolean("needUpdate")
}
