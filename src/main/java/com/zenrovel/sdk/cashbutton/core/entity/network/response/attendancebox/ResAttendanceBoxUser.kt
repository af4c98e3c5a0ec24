package com.zenrovel.sdk.cashbutton.core.entity.network.response.attendancebox

import org.json.JSONObject

/** whether the user can open today's attendance box */
class ResAttendanceBoxUser(json: JSONObject) {
    val rawValue: String = json.toString()
    val isAvailable: Boolean = json.optBoolean("isAvailable")
    val isFirst: Boolean = json.optBoolean("isFirst")
    val showInterstitial: Boolean = json.optBoolean("showInterstitial")
}
