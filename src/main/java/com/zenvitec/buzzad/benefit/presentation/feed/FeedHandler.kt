/*
 * Preloads a feed unit's ads, and its articles when enabled, on a background executor. The results
 * and settings are kept in companion maps shared by all instances, keyed by unit id and guarded by
 * the companion's lock. preload records the config, runs load off the main thread, then reports to
 * the listener on the main thread. FeedFragment reads preloadedConfig to show the unit with the
 * host's settings.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import android.os.Handler
import android.os.Looper
import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.network.ApiException
import com.zenvitec.buzzad.benefit.core.network.BuzzAdApi
import com.zenvitec.buzzad.benefit.core.unit.UnitManager
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.feed.domain.TotalRewardUseCase
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager

/** Loads a feed's ads and articles ahead of its screen; the feed screen shows what it kept. */
class FeedHandler(@JvmField var feedConfig: FeedConfig) {
    // set by the feed graph (FeedComponent.feedHandler / inject)
    @JvmField var unitManager: UnitManager? = null
    @JvmField var appId: String? = null
    @JvmField var privacyPolicyManager: PrivacyPolicyManager? = null
    /**
     * The four-argument constructor does not set these two fields; they stay null until assigned
     * from outside.
     */
    @JvmField var feedItemLoaderManager: FeedItemLoaderManager? = null
    @JvmField var totalRewardUseCase: TotalRewardUseCase? = null

    constructor(feedConfig: FeedConfig, unitManager: UnitManager, appId: String, privacyPolicyManager: PrivacyPolicyManager) : this(feedConfig) {
        this.unitManager = unitManager
        this.appId = appId
        this.privacyPolicyManager = privacyPolicyManager
    }

    interface FeedPreloadListener {
        fun onPreloaded()
        fun onError(adError: AdError?)
    }

    /**
     * totalReward sums only the ads not yet taken part in. For example, rewards of 10, 20 and 5
     * with the 20 already taken give 15, and an empty ad list gives 0.
     */
    class FeedItems(val ads: List<NativeAd>, val articles: List<NativeArticle>) {
        val loadedAt: Long = System.currentTimeMillis()

        /** What the feed still pays: the rewards of the ads the user has not taken part in. */
        val totalReward: Int get() = ads.filterNot { it.isParticipated }.sumOf { it.ad.reward }
    }

    fun preload(listener: FeedPreloadListener) {
        // The config is recorded before loading starts, so the settings are kept even if the load
        // fails.
        synchronized(Companion) { configs[feedConfig.unitId] = feedConfig }
        val main = Handler(Looper.getMainLooper())
        NativeAdLoader.EXECUTOR.execute {
            try {
                val items = load(feedConfig)
                main.post {
                    // Two empty lists count as an error even though the request succeeded; by this
                    // point load has already stored the empty items.
                    if (items.ads.isEmpty() && items.articles.isEmpty()) {
                        listener.onError(AdError(ApiException.ErrorType.EMPTY_RESPONSE))
                    } else {
                        listener.onPreloaded()
                    }
                }
            } catch (e: Exception) {
                // An exception from either request reaches the listener on the main thread.
                // Nothing new is stored, so any earlier items for the unit remain.
                main.post { listener.onError(AdError(e)) }
            }
        }
    }

    companion object {
        /**
         * The number of ads, and separately of articles, that each load requests from the server.
         */
        private const val AMOUNT = 20
        private val loaded = HashMap<String, FeedItems>()
        private val configs = HashMap<String, FeedConfig>()

        /** The settings a host preloaded the unit with: the unit's feed screen shows it with them. */
        @Synchronized
        fun preloadedConfig(unitId: String): FeedConfig? = configs[unitId]

        @Synchronized
        fun loadedItems(unitId: String): FeedItems? = loaded[unitId]

        /**
         * Drops only the loaded items; the unit's preloaded settings stay in configs.
         */
        @Synchronized
        fun forget(unitId: String) {
            loaded.remove(unitId)
        }

        /** Loads from the server (off the main thread) and keeps the result for the unit. */
        fun load(feedConfig: FeedConfig): FeedItems {
            val userId = BuzzAdBenefit.getUserProfile()?.userId
            val unitId = feedConfig.unitId
            val ads = BuzzAdApi.loadAds(unitId, userId, AMOUNT)
            val articles = if (feedConfig.isArticlesEnabled()) {
                BuzzAdApi.loadItems("articles", unitId, userId, AMOUNT)
                    .map { NativeArticle(unitId, NativeArticle.Article(it.id, it.title, it.description, it.iconUrl, it.landingUrl, it.creative)) }
            } else {
                emptyList()
            }
            // Inside the companion, this refers to the companion itself, which is the same lock
            // the @Synchronized readers use. A later load for the same unit replaces the earlier
            // items.
            return FeedItems(ads, articles).also { synchronized(this) { loaded[unitId] = it } }
        }
    }
}
