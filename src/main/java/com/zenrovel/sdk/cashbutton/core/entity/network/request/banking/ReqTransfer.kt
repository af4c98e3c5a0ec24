package com.zenrovel.sdk.cashbutton.core.entity.network.request.banking

import org.json.JSONObject

/** a withdrawal: the cash taken, the won sent to the account */
class ReqTransfer(val bankCode: String, val bankAccountNumber: String, val bankAccountName: String, val won: Int, val cash: Int) {
    fun toJson(): JSONObject = JSONObject().put("bankCode", bankCode).put("bankAccountNumber", bankAccountNumber)
        .put("bankAccountName", bankAccountName).put("won", won).put("cash", cash)
}
