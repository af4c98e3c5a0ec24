package com.zenvitec.buzzad.benefit.presentation.article

import com.zenvitec.buzzad.benefit.core.models.Creative

/** An article of a unit's feed, as the server gave it. */
class NativeArticle(val unitId: String, val article: Article) {
    val id: String get() = article.id

    class Article(
        val id: String, val title: String, val description: String, val iconUrl: String?,
        val landingUrl: String?, val creative: Creative?,
    )
}
