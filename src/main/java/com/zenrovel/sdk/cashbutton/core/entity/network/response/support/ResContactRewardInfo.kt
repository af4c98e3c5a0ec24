package com.zenrovel.sdk.cashbutton.core.entity.network.response.support

import org.json.JSONObject

/** what an inquiry about this ad must tell (shown pre-filled in the form; empty when nothing) */
class ResContactRewardInfo(json: JSONObject) {
    val rawValue: String = json.toString()
    val contactRequireMsg: String = json.optString("contactRequireMsg")
}
