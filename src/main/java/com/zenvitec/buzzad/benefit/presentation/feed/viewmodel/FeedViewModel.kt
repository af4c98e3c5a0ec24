package com.zenvitec.buzzad.benefit.presentation.feed.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig

/** The feed screen's state shared with its host activity: whether the feed was closed. */
class FeedViewModel(val feedConfig: FeedConfig) : ViewModel() {
    private val feedClosed = MutableLiveData(false)

    fun isFeedClosed(): LiveData<Boolean> = feedClosed

    fun onFeedFragmentDestroyed() {
        feedClosed.value = true
    }
}
