/*
 * Sends each feed event on NativeAdLoader's executor, with the current user id, the given
 * attributes, and the enum names of its type and name. A send that throws is logged and dropped.
 */
package com.zenvitec.buzzad.benefit.presentation.bi

import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.network.BuzzAdApi
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader
import com.zenvitec.lib.BuzzLog

/** Sends the feed's events, under the feed unit's id, to the ad server off the main thread. */
class FeedEventTracker(private val trackerId: String) {
    enum class EventType { FEED, FEED_CLICK, FEED_SCROLL_DOWN }

    enum class EventName { SHOW, PROFILE_BANNER, RESUME, PAUSE, ACTION_FILTER, TRIGGER_AUTO_LOADING }

    enum class EventAttributeKey { UNIT_ID, VISIBILITY, OPTION }

    /**
     * Attributes default to an empty map, so callers may track with a type and name alone.
     */
    fun trackEvent(type: EventType, name: EventName, attributes: Map<String, Any> = emptyMap()) {
        val userId = BuzzAdBenefit.getUserProfile()?.userId
        NativeAdLoader.EXECUTOR.execute {
            try {
                // The tracker id goes out as the event's unit id; FEED with RESUME is sent as the
                // strings "FEED" and "RESUME".
                BuzzAdApi.sendEvent(trackerId, userId, type.name, name.name, attributes)
            } catch (e: Exception) {
                BuzzLog.w(TAG, "Could not send event $type $name: $e")
            }
        }
    }

    private companion object {
        const val TAG = "FeedEventTracker"
    }
}
