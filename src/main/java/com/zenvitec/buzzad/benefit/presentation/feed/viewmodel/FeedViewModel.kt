package com.zenvitec.buzzad.benefit.presentation.feed.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

/** The feed screen's state shared with its host activity: whether the feed was closed, and the interstitial ad it shows. */
class FeedViewModel(val feedConfig: FeedConfig) : ViewModel() {
    private val feedClosed = MutableLiveData(false)

    /** the ad an interstitial bottom sheet shows */
    val interstitialNativeAd = MutableLiveData<NativeAd>()

    /** the total reward the feed shows (FeedFragment tells it), for the host's toolbar */
    val totalReward = MutableLiveData<Int>()

    fun isFeedClosed(): LiveData<Boolean> = feedClosed

    fun onFeedFragmentDestroyed() {
        feedClosed.value = true
    }
}
