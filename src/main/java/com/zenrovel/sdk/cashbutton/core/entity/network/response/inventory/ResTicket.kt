package com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory

import org.json.JSONObject

/** the tickets of one kind the user used in the current period */
class ResTicket(json: JSONObject) {
    val rawValue: String = json.toString()
    val ticketCount: Int = json.optInt("ticketCount")
}
