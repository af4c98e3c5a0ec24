/*
 * A base bottom sheet that injects itself from the feed graph of the unit id in its arguments and
 * inflates a shared layout. Its view model comes from the hosting activity's ViewModelProvider
 * with the injected factory. It is therefore the same FeedViewModel instance that
 * FeedInterstitialDialog filled.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.interstitial.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zenvitec.buzzad.benefit.presentation.feed.FeedViewModelFactory
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel
import com.zenvitec.dagger.base.Injection
import javax.inject.Inject

/**
 * Base of the feed's interstitial ad bottom sheets: injected from the graph of the feed unit in its
 * arguments (UNIT_ID), it shares the feed's view model with the activity.
 */
abstract class FeedInterstitialAdBottomSheetDialog : BottomSheetDialogFragment() {
    @Inject
    lateinit var feedViewModelFactory: FeedViewModelFactory

    /**
     * Lazy because the factory is injected in onCreate; reading it earlier would hit an
     * uninitialized lateinit.
     */
    protected val viewModel: FeedViewModel by lazy {
        ViewModelProvider(requireActivity(), feedViewModelFactory).get(FeedViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing UNIT_ID fails with a NullPointerException from !!. A missing provider throws
        // here, whereas FeedInterstitialDialog closes instead.
        val unitId = requireArguments().getString(UNIT_ID)!!
        val provider = Injection.providerMap["BuzzAdBenefit"] as FeedComponentProvider?
            ?: throw IllegalStateException("BuzzAdBenefit must be initialized first")
        // Injected before super.onCreate, so feedViewModelFactory is already set when the base
        // class restores state.
        provider.getFeedComponent(requireContext(), unitId).inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.bz_view_feed_interstitial_ad_bottom_sheet, container, false)

    companion object {
        const val UNIT_ID = "com.zenvitec.buzzad.benefit.presentation.feed.interstitial.bottomsheet.UNIT_ID"
    }
}
