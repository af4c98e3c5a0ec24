/*
 * Reports visit and notification events to the server through ApiLog and allows each class-based
 * event to succeed at most once per day. sendEvent(Class) maps a screen or helper class to an
 * event key and checks the date stored in PrefRepository.Log to decide whether today's event is
 * still due. sendEvent(String) stamps the params, logs them, posts them, and on success records
 * today's date through setLogTime. The public pop ad keys have no stored date, so they are never
 * limited here.
 */
package com.zenrovel.sdk.cashbutton.core.platform

import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiLog
import com.zenrovel.sdk.cashbutton.ui.feed.FeedMainFragment
import com.zenrovel.sdk.cashbutton.ui.offerwall.OfferWallMainFragment
import com.zenrovel.sdk.cashbutton.ui.poppopbox.cashpop.CashPopFeedHeaderViewAdapter
import org.joda.time.DateTime
import org.json.JSONObject

object EventLogger {
    const val NAME = "EventLogger"
    private const val LOG_EVENT_NAME_OFFERWALL = "cb_visit_offerwall"
    private const val LOG_EVENT_NAME_FEED = "cb_visit_feed"
    private const val LOG_EVENT_NAME_POP_FEED = "cb_visit_pop_feed"
    private const val LOG_EVENT_NAME_NOTIFICATION = "cb_notification_bar_active"

    const val LOG_EVENT_NAME_POP_AD_REQ = "cb_pop_ad_request"
    const val LOG_EVENT_NAME_POP_AD_SHOW = "cb_pop_ad_show"
    const val LOG_EVENT_NAME_POP_AD_SUCCESS = "cb_pop_ad_success"
    const val LOG_EVENT_NAME_POP_AD_FAILUER = "cb_pop_ad_failed"

    /**
     * Classes outside the four mapped ones get an empty key, and isSendEventLog returns false for
     * them, so that empty key is never posted.
     */
    private fun getEventName(javaClass: Class<*>): String {
        return when (javaClass) {
            OfferWallMainFragment::class.java -> {
                LOG_EVENT_NAME_OFFERWALL
            }

            FeedMainFragment::class.java -> {
                LOG_EVENT_NAME_FEED
            }

            CashPopFeedHeaderViewAdapter::class.java -> {
                LOG_EVENT_NAME_POP_FEED
            }

            NotifyHelper::class.java -> {
                LOG_EVENT_NAME_NOTIFICATION
            }

            else -> ""
        }
    }

    private fun isSendEventLog(javaClass: Class<*>): Boolean {
        // today's date as yyyyMMdd; each event is sent at most once per day
        val eventLogDateTime = DateTime().toString("yyyyMMdd").toLong()
        return when (javaClass) {
            OfferWallMainFragment::class.java -> {
                eventLogDateTime != PrefRepository.Log.offerWallVisitLogTime
            }

            FeedMainFragment::class.java -> {
                eventLogDateTime != PrefRepository.Log.feedVisitLogTime
            }

            CashPopFeedHeaderViewAdapter::class.java -> {
                eventLogDateTime != PrefRepository.Log.popFeedVisitLogTime
            }

            NotifyHelper::class.java -> {
                eventLogDateTime != PrefRepository.Log.allowNotificationBarLogTime
            }

            else -> false
        }
    }

    /**
     * Runs only after a successful post, so a failed send leaves the old date and the event is
     * still due on the next call. Keys with no matching branch, such as the pop ad keys, change
     * nothing.
     */
    internal fun setLogTime(eventKey: String) {
        val eventLogDateTime = DateTime().toString("yyyyMMdd").toLong()
        when (eventKey) {
            LOG_EVENT_NAME_OFFERWALL -> {
                PrefRepository.Log.offerWallVisitLogTime = eventLogDateTime
            }

            LOG_EVENT_NAME_FEED -> {
                PrefRepository.Log.feedVisitLogTime = eventLogDateTime
            }

            LOG_EVENT_NAME_POP_FEED -> {
                PrefRepository.Log.popFeedVisitLogTime = eventLogDateTime
            }

            LOG_EVENT_NAME_NOTIFICATION -> {
                PrefRepository.Log.allowNotificationBarLogTime = eventLogDateTime
            }
        }
    }

    /**
     * A class that is not due, because it was already sent today or is unmapped, reaches the
     * string overload with isSend false, so it is logged but not posted.
     */
    fun sendEvent(javaClass: Class<*>, callback: (Boolean) -> Unit = {}) {
        sendEvent(
            eventKey = getEventName(javaClass),
            isSend = isSendEventLog(javaClass),
            params = JSONObject(),
            callback = callback
        )
    }

    fun sendEvent(
        eventKey: String,
        isSend: Boolean = true,
        params: JSONObject = JSONObject(),
        callback: (Boolean) -> Unit = {}
    ) {
        // Written into the caller's params before the isSend check, so it is added even when
        // nothing is posted, and it replaces any event_log_time the caller set.
        params.put("event_log_time", System.currentTimeMillis())
        LogTracer.i { "EventLogger -> sendEvent($isSend) -> eventKey : $eventKey params : ${params.toString()}" }
        // When skipped, callback is never invoked; it runs only from the two network outcomes
        // below.
        if (isSend.not()) {
            return
        }
        ApiLog.postLog(eventKey, params, object : IEnvelopeCallback<ResVoid> {
            override fun onSuccess(success: ResVoid) {
                LogTracer.i { "EventLogger -> sendEvent -> onSuccess" }
                setLogTime(eventKey)
                callback.invoke(true)
            }

            override fun onFailure(failure: EnvelopeFailure) {
                LogTracer.i { "EventLogger -> sendEvent -> onFailure ${failure.serverMessage}" }
                // Failure records no date, so the event stays due for its next attempt.
                callback.invoke(false)
            }
        })
    }
}
