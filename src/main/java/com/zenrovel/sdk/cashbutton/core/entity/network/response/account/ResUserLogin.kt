package com.zenrovel.sdk.cashbutton.core.entity.network.response.account

import org.json.JSONObject

/** the account signed in again (by its recovery code): its access token */
class ResUserLogin(json: JSONObject) {
    val accessToken: String = json.optString("accessToken")
}
