package com.zenrovel.sdk.cashbutton.core.entity.network.response.support

import org.json.JSONObject

/** one notice: its key, title, html content and date */
class ResNotice(json: JSONObject) {
    val key: String = json.optString("key")
    val title: String = json.optString("title")
    val content: String = json.optString("content")
    val date: String = json.optString("date")
}

/** the notices, newest first */
class ResNoticeList(json: JSONObject) {
    val rawValue: String = json.toString()
    val notices: List<ResNotice> = json.optJSONArray("notices")?.let { list ->
        (0 until list.length()).map { ResNotice(list.getJSONObject(it)) }
    } ?: emptyList()
}
