package com.zenvitec.buzzad.benefit.presentation.feed

import com.zenvitec.buzzad.benefit.core.unit.UnitManager
import com.zenvitec.buzzad.benefit.presentation.feed.domain.FeedListItemLoader

/** Keeps the loaders of a feed's items; one per feed graph. */
class FeedItemLoaderManager(private val unitManager: UnitManager) {
    private val loaders = HashMap<String, FeedListItemLoader>()

    /** The loader of the feed unit, the same one for every screen of this graph. */
    @Synchronized
    fun feedListItemLoader(feedConfig: FeedConfig): FeedListItemLoader =
        loaders.getOrPut(feedConfig.unitId) { FeedListItemLoader(feedConfig) }
}
