package com.zenvitec.buzzad.benefit.presentation.feed.interstitial.bottomsheet

import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zenvitec.buzzad.benefit.presentation.feed.FeedViewModelFactory
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel
import javax.inject.Inject

/** Base of the feed's interstitial ad bottom sheets: the feed's view model, shared with the activity. */
abstract class FeedInterstitialAdBottomSheetDialog : BottomSheetDialogFragment() {
    @Inject
    lateinit var feedViewModelFactory: FeedViewModelFactory

    protected val viewModel: FeedViewModel by lazy {
        ViewModelProvider(requireActivity(), feedViewModelFactory).get(FeedViewModel::class.java)
    }
}
