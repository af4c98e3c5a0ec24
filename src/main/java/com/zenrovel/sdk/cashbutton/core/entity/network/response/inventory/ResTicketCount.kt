package com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory

import org.json.JSONObject

/** the cash tickets the user holds */
class ResTicketCount(json: JSONObject) {
    val rawValue: String = json.toString()
    val cashTicketCount: Int = json.optInt("cashTicketCount")
}
