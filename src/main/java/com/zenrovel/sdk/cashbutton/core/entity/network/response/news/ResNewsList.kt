package com.zenrovel.sdk.cashbutton.core.entity.network.response.news

import com.zenrovel.sdk.cashbutton.core.entity.network.response.news.item.NewsItemEntity
import org.json.JSONObject

/** one page of the picked news: its number, whether more pages follow, its articles */
class ResNewsList(json: JSONObject) {
    val page: Int = json.optInt("page", 1)
    val hasMore: Boolean = json.optBoolean("hasMore")
    val newsItems: List<NewsItemEntity> = json.optJSONArray("newsItems")?.let { list ->
        (0 until list.length()).map { NewsItemEntity(list.getJSONObject(it)) }
    } ?: emptyList()
}
