package com.zenrovel.sdk.cashbutton.core.entity.network.request.banking

import org.json.JSONObject

/** asks the bank for the holder's name of an account */
class ReqRealName(val bankCode: String, val accountNumber: String) {
    fun toJson(): JSONObject = JSONObject().put("bankCode", bankCode).put("accountNumber", accountNumber)
}
