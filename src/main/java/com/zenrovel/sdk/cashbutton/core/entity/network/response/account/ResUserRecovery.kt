package com.zenrovel.sdk.cashbutton.core.entity.network.response.account

import org.json.JSONObject

/** the member found by the verified phone number: the code was mailed to email, or recoveryCode is given here */
class ResUserRecovery(json: JSONObject) {
    val email: String = json.optString("email")
    val recoveryCode: String = json.optString("recoveryCode")
}
