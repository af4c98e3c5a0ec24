package com.zenrovel.sdk.cashbutton.core.entity.network.response.account

import org.json.JSONObject

/** the joined member's access token */
class ResUserLink(json: JSONObject) {
    val accessToken: String = json.optString("accessToken")
}
