package com.zenrovel.sdk.cashbutton.core.entity.network.response.poppopbox

import org.json.JSONObject

/** whether the user can open the pop-pop box now, and whether it is the first time */
class ResPopPopBoxUser(json: JSONObject) {
    val rawValue: String = json.toString()
    val isAvailable: Boolean = json.optBoolean("isAvailable")
    val isFirst: Boolean = json.optBoolean("isFirst")
    val showInterstitial: Boolean = json.optBoolean("showInterstitial")
}
