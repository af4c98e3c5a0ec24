package com.zenrovel.sdk.cashbutton.core.entity.network.response.cash

import org.json.JSONObject

/** the user's coins, and the cash they turned into so far */
class ResCoinBalance(json: JSONObject) {
    val rawValue: String = json.toString()
    val coin: Int = json.optInt("coin")
    val accumulatedCash: Int = json.optInt("accumulatedCash")
}
