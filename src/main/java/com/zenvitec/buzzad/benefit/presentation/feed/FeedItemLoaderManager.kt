package com.zenvitec.buzzad.benefit.presentation.feed

import com.zenvitec.buzzad.benefit.core.unit.UnitManager

/** Keeps the loaders of a feed's items; one per feed graph. */
class FeedItemLoaderManager(private val unitManager: UnitManager)
