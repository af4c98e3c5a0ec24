/*
 * Reads the user's cash balance and keeps the whole answer as text.
 */
package com.zenrovel.sdk.cashbutton.core.entity.network.response.cash

import org.json.JSONObject

/** the user's cash */
class ResCashBalance(json: JSONObject) {
    val rawValue: String = json.toString()
    /**
     * A missing balance reads as 0.
     */
    val balance: Int = json.optInt("balance")
}
