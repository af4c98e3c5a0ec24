/*
 * Sends events without blocking the caller: the app and user ids are read on the caller's thread,
 * the request runs on the native ad executor, and failures are only logged, never retried or
 * reported back.
 */
package com.zenvitec.buzzad.benefit.presentation.notification.bi

import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.network.BuzzAdApi
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader
import com.zenvitec.lib.BuzzLog

/** Sends the push's events of the app to the ad server, off the main thread. */
class PushEventTracker {
    enum class EventType { APP }

    enum class EventName { ENABLED, SETTING_STARTED }

    fun trackEvent(type: EventType, name: EventName) {
        val appId = BuzzAdBenefitBase.getInstance().core.appId
        val userId = BuzzAdBenefit.getUserProfile()?.userId
        NativeAdLoader.EXECUTOR.execute {
            try {
                // The enum constants' names are what the server receives, so renaming a constant
                // changes the event sent.
                BuzzAdApi.sendEvent(appId, userId, type.name, name.name, emptyMap())
            } catch (e: Exception) {
                BuzzLog.w(TAG, "Could not send event $type $name: $e")
            }
        }
    }

    private companion object {
        const val TAG = "PushEventTracker"
    }
}
