package com.zenvitec.buzzad.benefit.presentation.feed.toolbar

import android.app.Activity
import android.view.View

/** Gives the feed screen its toolbar, and hears the user's total reward. */
interface FeedToolbarHolder {
    fun getView(activity: Activity, source: String): View

    fun onTotalRewardUpdated(totalReward: Int)
}
