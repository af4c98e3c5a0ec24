package com.zenrovel.sdk.cashbutton.core.entity.network.request.account

import org.json.JSONObject

/** the user's profile fields to change; the ones left null stay as they are */
class ReqUser(
    val phoneNumber: String? = null,
    val requestVerify: Boolean? = null,
) {
    fun toJson(): JSONObject = JSONObject().also { json ->
        phoneNumber?.let { json.put("phoneNumber", it) }
        requestVerify?.let { json.put("requestVerify", it) }
    }
}
