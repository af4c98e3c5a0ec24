package com.zenrovel.sdk.cashbutton.core.entity.network.response.cash

import org.json.JSONObject

/** one change of the cash: what it was for, how much (negative when spent) and when */
class ResCashHistoryItem(json: JSONObject) {
    val title: String = json.optString("title")
    val amount: Int = json.optInt("amount")
    val date: String = json.optString("date")
}

/** the user's cash history, newest first */
class ResCashHistory(json: JSONObject) {
    val rawValue: String = json.toString()
    val items: List<ResCashHistoryItem> = json.optJSONArray("items")?.let { list ->
        (0 until list.length()).map { ResCashHistoryItem(list.getJSONObject(it)) }
    } ?: emptyList()
}
