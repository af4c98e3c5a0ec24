package com.zenrovel.sdk.cashbutton.core.entity.network.response.verification

import org.json.JSONObject

/** the code was right */
class ResVerify(json: JSONObject) {
    val rawValue: String = json.toString()
    val verified: Boolean = json.optBoolean("verified")
    /** the phone number already belongs to a member */
    val isInUse: Boolean = json.optBoolean("isInUse")
}
