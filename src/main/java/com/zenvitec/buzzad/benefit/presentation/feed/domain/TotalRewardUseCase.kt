package com.zenvitec.buzzad.benefit.presentation.feed.domain

import androidx.lifecycle.MutableLiveData
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedItemLoaderManager

/** The total reward the feed's loaded items still pay. */
class TotalRewardUseCase(private val feedConfig: FeedConfig, private val feedItemLoaderManager: FeedItemLoaderManager) {
    /** the total as last counted */
    val totalReward = MutableLiveData<Int>()

    /** Counts the total again from the loaded items (after a load, or after an ad paid its reward). */
    fun notifyDataChanged() {
        totalReward.value = feedItemLoaderManager.feedListItemLoader(feedConfig).totalReward()
    }
}
