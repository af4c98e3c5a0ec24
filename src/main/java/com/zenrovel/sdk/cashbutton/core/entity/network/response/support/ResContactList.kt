package com.zenrovel.sdk.cashbutton.core.entity.network.response.support

import org.json.JSONObject

/** one reward inquiry the user sent: the ad it is about, its title, its state (0 sent, 1 answered, 2 closed) */
class ResContactItem(json: JSONObject) {
    val advertiseID: String = json.optString("advertiseID")
    val title: String = json.optString("title")
    val state: Int = json.optInt("state")
}

/** the user's reward inquiries, newest first */
class ResContactList(json: JSONObject) {
    val items: List<ResContactItem> = json.optJSONArray("items")?.let { list ->
        (0 until list.length()).map { ResContactItem(list.getJSONObject(it)) }
    } ?: emptyList()
}
