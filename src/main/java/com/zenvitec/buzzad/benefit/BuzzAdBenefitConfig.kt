/*
 * Carries the host's optional feed and pop settings. init reads them to pick a unit's feed, and
 * the pop code reads them for its service and notification.
 */
package com.zenvitec.buzzad.benefit

import android.content.Context
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig

/** The SDK's settings: its feed and, optionally, its pop. */
class BuzzAdBenefitConfig private constructor(val feedConfig: FeedConfig?, val popConfig: PopConfig?) {
    class Builder(context: Context) {
        private var feedConfig: FeedConfig? = null
        private var popConfig: PopConfig? = null
        fun setFeedConfig(feedConfig: FeedConfig) = apply { this.feedConfig = feedConfig }
        fun setPopConfig(popConfig: PopConfig) = apply { this.popConfig = popConfig }
        /**
         * Either part may be left unset.
         */
        fun build() = BuzzAdBenefitConfig(feedConfig, popConfig)
    }
}
