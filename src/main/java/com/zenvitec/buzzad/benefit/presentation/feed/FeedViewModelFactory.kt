/*
 * Creates the feed's two view model types for a ViewModelProvider and hands each the feed's
 * settings. FeedFragment uses it to reach the activity-scoped FeedViewModel, whose totalReward it
 * updates.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.FetchCpsCategoryUseCase
import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.buzzad.benefit.core.point.PointManager
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.domain.TotalRewardUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedAdViewModel
import com.zenvitec.buzzad.benefit.presentation.feed.ad.FeedSdkAdsLoader
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyUseCase

/** Builds the feed's view models from the feed graph. */
class FeedViewModelFactory(
    private val context: Context,
    private val feedConfig: FeedConfig,
    private val appId: String,
    private val authManager: AuthManager,
    private val privacyPolicyUseCase: PrivacyPolicyUseCase,
    private val pointManager: PointManager?,
    private val fetchCpsCategoryUseCase: FetchCpsCategoryUseCase,
    private val baseRewardUseCase: BaseRewardUseCase,
    private val feedItemLoaderManager: FeedItemLoaderManager,
    private val totalRewardUseCase: TotalRewardUseCase,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The isAssignableFrom checks run in this order, so a request for a supertype such as
        // ViewModel itself also gets a FeedViewModel.
        if (modelClass.isAssignableFrom(FeedViewModel::class.java)) return FeedViewModel(feedConfig) as T
        if (modelClass.isAssignableFrom(FeedAdViewModel::class.java)) {
            // Each FeedAdViewModel gets a new FeedSdkAdsLoader, but its item loader comes from
            // FeedItemLoaderManager, so view models of the same unit share one item loader.
            return FeedAdViewModel(context, feedConfig, privacyPolicyUseCase, FeedSdkAdsLoader(),
                feedItemLoaderManager.feedListItemLoader(feedConfig), totalRewardUseCase) as T
        }
        // ViewModelProvider calls this only when it has no cached instance; an unsupported class
        // fails here instead of returning null.
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
