/*
 * Supplies the feed graph's objects that are built here rather than passed to the factory. The
 * providers chain: UnitManager gives a FeedItemLoaderManager, and that manager together with the
 * FeedConfig gives the TotalRewardUseCase.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.di

import com.zenvitec.buzzad.benefit.core.unit.UnitManager
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedItemLoaderManager
import com.zenvitec.buzzad.benefit.presentation.feed.domain.TotalRewardUseCase
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyUseCase

/** What the feed graph builds itself. */
class FeedModule {
    fun provideFeedEventTracker(id: String): FeedEventTracker = FeedEventTracker(id)

    /**
     * Returns the manager that the PrivacyPolicyUseCase already holds; no new one is built here.
     */
    fun providePrivacyPolicyManager(privacyPolicyUseCase: PrivacyPolicyUseCase): PrivacyPolicyManager =
        privacyPolicyUseCase.privacyPolicyManager

    fun providesFeedItemLoaderManager(unitManager: UnitManager): FeedItemLoaderManager = FeedItemLoaderManager(unitManager)

    fun providesTotalRewardUseCase(feedConfig: FeedConfig, feedItemLoaderManager: FeedItemLoaderManager): TotalRewardUseCase =
        TotalRewardUseCase(feedConfig, feedItemLoaderManager)
}
