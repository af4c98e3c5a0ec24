package com.zenvitec.buzzad.benefit.presentation.feed.header

import android.content.Context
import android.view.View
import android.view.ViewGroup

/** The host's header above the feed, shown with the total reward the feed offers. */
interface FeedHeaderViewAdapter {
    fun onCreateView(context: Context, parent: ViewGroup?): View
    fun onBindView(view: View, reward: Int)
    fun onDestroyView()
}
