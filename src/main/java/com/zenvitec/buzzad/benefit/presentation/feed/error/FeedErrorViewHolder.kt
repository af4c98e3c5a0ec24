package com.zenvitec.buzzad.benefit.presentation.feed.error

import android.app.Activity
import android.view.View

/** The view the feed shows when it has nothing to show after an error. */
interface FeedErrorViewHolder {
    fun getErrorView(activity: Activity): View
}
