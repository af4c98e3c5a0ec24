package com.zenvitec.buzzad.benefit.presentation.feed.domain

import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedItemLoaderManager

/** The total reward the feed's loaded items still pay. */
class TotalRewardUseCase(private val feedConfig: FeedConfig, private val feedItemLoaderManager: FeedItemLoaderManager)
