package com.zenvitec.buzzad.benefit.presentation.feed.privacy

import android.content.Context
import android.widget.TextView
import com.zenvitec.buzzad.benefit.presentation.feed.R

/** The feed's last row: the line on how the feed's ads use the user's data. */
class FeedPrivacyPolicyBanner(context: Context) : TextView(context) {
    init {
        setText(R.string.bz_feed_privacy_policy)
        val padding = resources.getDimensionPixelSize(R.dimen.bzv_space_16)
        setPadding(padding, padding, padding, padding)
    }
}
