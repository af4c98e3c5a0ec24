package com.zenrovel.sdk.cashbutton.core.entity.network.response.verification

import org.json.JSONObject

/** a verification code was sent: the id its answer is checked under */
class ResVerificationCode(json: JSONObject) {
    val rawValue: String = json.toString()
    val verificationID: String = json.optString("verificationID")
}
