package com.zenvitec.buzzad.benefit.presentation.feed.error

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.zenvitec.buzzad.benefit.presentation.feed.R

/** The SDK's own error view: a line saying there are no ads now. */
class DefaultFeedErrorViewHolder : FeedErrorViewHolder {
    override fun getErrorView(activity: Activity): View = TextView(activity).apply {
        setText(R.string.bz_feed_error_no_ads)
        gravity = Gravity.CENTER
    }
}
