package com.zenrovel.sdk.cashbutton.core.entity.network.response.news.item

import org.joda.time.DateTime
import org.json.JSONObject

/** one picked news article: its id, title, source, publication time, image and page */
class NewsItemEntity(json: JSONObject) {
    val newsID: String = json.optString("newsID")
    val title: String = json.optString("title")
    val author: String = json.optString("author")
    val pubDate: DateTime? = json.optString("pubDate").takeIf { it.isNotEmpty() }?.let { DateTime.parse(it) }
    val image: String = json.optString("image")
    val link: String = json.optString("link")
}
