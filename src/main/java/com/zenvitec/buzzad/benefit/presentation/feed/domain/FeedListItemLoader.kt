package com.zenvitec.buzzad.benefit.presentation.feed.domain

import com.zenvitec.buzzad.benefit.core.ad.AdRevenueType
import com.zenvitec.buzzad.benefit.core.network.ApiException
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem
import io.reactivex.Completable

/**
 * The feed's rows from what its unit loaded: the items FeedHandler keeps (a preload fills them
 * too), fetched again from the server on demand. The server answers a unit's whole list, so a
 * later fetch brings what was added since.
 */
class FeedListItemLoader(private val feedConfig: FeedConfig) {
    /** The kept rows of the given revenue types (all when null), ads first; nothing once expired unless allowed. */
    fun loadCache(allowExpired: Boolean, revenueTypes: Array<AdRevenueType>?, includeArticles: Boolean): List<FeedListItem> {
        val items = FeedHandler.loadedItems(feedConfig.unitId) ?: return emptyList()
        if (!allowExpired && System.currentTimeMillis() - items.loadedAt > CACHE_TTL_MILLIS) return emptyList()
        val ads = items.ads.filter { revenueTypes == null || it.ad.revenueType in revenueTypes }
            .map { FeedListItem.NativeAdHolder(it) }
        val articles = if (includeArticles) items.articles.map { FeedListItem.Article(it) } else emptyList()
        return ads + articles
    }

    /** Loads the unit again; a first load that brings nothing fails with EMPTY_RESPONSE (as a preload does). */
    fun fetch(isFirst: Boolean, revenueTypes: Array<AdRevenueType>?, includeArticles: Boolean): Completable =
        Completable.fromAction {
            val items = FeedHandler.load(feedConfig)
            if (isFirst && items.ads.isEmpty() && items.articles.isEmpty()) throw ApiException(ApiException.ErrorType.EMPTY_RESPONSE, "No items")
        }

    /** What the kept ads still pay: the rewards of those the user has not taken part in. */
    fun totalReward(): Int = FeedHandler.loadedItems(feedConfig.unitId)?.totalReward ?: 0

    /** Drops the kept rows, so that the next load starts from the server. */
    fun reset() {
        FeedHandler.forget(feedConfig.unitId)
    }

    private companion object {
        const val CACHE_TTL_MILLIS = 30 * 60 * 1000L
    }
}
