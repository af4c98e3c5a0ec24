/*
 * Once added as a lifecycle observer, it sends one FEED event named RESUME on each onResume and
 * one named PAUSE on each onPause, both with the same attributes.
 */
package com.zenvitec.buzzad.benefit.presentation.bi

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Tracks each time the feed screen comes to the front and leaves it. */
class FeedActivityEventTracker(
    private val feedEventTracker: FeedEventTracker,
    private val additionalAttributes: Map<String, Any>,
) : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) {
        feedEventTracker.trackEvent(FeedEventTracker.EventType.FEED, FeedEventTracker.EventName.RESUME, additionalAttributes)
    }

    override fun onPause(owner: LifecycleOwner) {
        feedEventTracker.trackEvent(FeedEventTracker.EventType.FEED, FeedEventTracker.EventName.PAUSE, additionalAttributes)
    }
}
