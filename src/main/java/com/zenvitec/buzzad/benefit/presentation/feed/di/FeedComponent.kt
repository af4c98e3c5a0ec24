/*
 * Declares the dependency graph of one feed unit. It offers members injection for the feed's
 * screens, its handler and the interstitial bottom sheet, plus direct access to the view model
 * factory and the handler. A graph is built through Factory.create from the SDK's shared objects
 * and the unit's FeedConfig. FeedComponentProvider.getFeedComponent hands out a graph per unit id;
 * FeedInterstitialDialog and FeedInterstitialAdBottomSheetDialog both obtain theirs this way.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.di

import android.content.Context
import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.FetchCpsCategoryUseCase
import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.buzzad.benefit.core.point.PointManager
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase
import com.zenvitec.buzzad.benefit.core.unit.UnitManager
import com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetActivity
import com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetDialogFragment
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler
import com.zenvitec.buzzad.benefit.presentation.feed.FeedViewModelFactory
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowCommand
import com.zenvitec.buzzad.benefit.presentation.feed.interstitial.bottomsheet.FeedInterstitialAdBottomSheetDialog
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyUseCase
import retrofit2.Retrofit

/** The graph of one feed unit: its screens' injections, view model factory and handler. */
internal interface FeedComponent {
    fun inject(feedFragment: FeedFragment)

    fun inject(feedBottomSheetActivity: FeedBottomSheetActivity)

    fun inject(feedBottomSheetDialogFragment: FeedBottomSheetDialogFragment)

    fun inject(feedHandler: FeedHandler)

    fun inject(bottomSheetDialog: FeedInterstitialAdBottomSheetDialog)

    /**
     * FeedInterstitialDialog and the bottom sheet both pass this factory to ViewModelProvider on
     * the same activity, so they share one FeedViewModel.
     */
    fun feedViewModelFactory(): FeedViewModelFactory

    fun feedHandler(): FeedHandler

    interface Factory {
        /**
         * Every argument becomes part of the graph. optInAndShowCommand and pointManager are
         * nullable, so anything in the graph that receives them has to handle their absence.
         */
        fun create(
            context: Context,
            appId: String,
            trackerId: String,
            feedConfig: FeedConfig,
            buzzAdBenefitBaseConfig: BuzzAdBenefitBaseConfig,
            privacyPolicyUseCase: PrivacyPolicyUseCase,
            retrofit: Retrofit,
            unitManager: UnitManager,
            optInAndShowCommand: OptInAndShowCommand?,
            authManager: AuthManager,
            fetchCpsCategoryUseCase: FetchCpsCategoryUseCase,
            baseRewardUseCase: BaseRewardUseCase,
            pointManager: PointManager?,
        ): FeedComponent
    }
}
