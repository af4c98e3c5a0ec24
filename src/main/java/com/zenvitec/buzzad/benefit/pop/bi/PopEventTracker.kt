/*
 * Passes the pop's attribute maps through from its AttributeMapBuilderImpl. It sends each event
 * under the tracker's unit id on NativeAdLoader's executor, with the enum names of its type and
 * name as strings.
 */
package com.zenvitec.buzzad.benefit.pop.bi

import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.network.BuzzAdApi
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader
import com.zenvitec.lib.BuzzLog

/** Sends the pop's events of a feed unit to the ad server, off the main thread. */
class PopEventTracker(private val unitId: String, private val attributeMapBuilder: AttributeMapBuilderImpl) {
    enum class EventType { BOTTOMSHEET_SHOW, BOTTOMSHEET_CLICK, SHOW, FEED_CLICK }

    enum class EventName { FEED_TO_POP_OPT_IN, FEED_TO_POP_OPT_IN_OK, FEED_TO_POP_OPT_IN_CANCEL, POP_FEED, CLOSE_BUTTON }

    fun buildPermissionAttributeMap(needsOverlayPermission: Boolean): Map<String, Any> =
        attributeMapBuilder.buildPermissionAttributeMap(needsOverlayPermission)

    fun buildSessionAttributeMap(popEventSession: PopEventSession?): Map<String, Any> =
        attributeMapBuilder.buildSessionAttributeMap(popEventSession)

    fun trackEvent(type: EventType, name: EventName, attributeMap: Map<String, Any>) {
        // The user id is read on the caller's thread when the event is tracked, not later when the
        // executor sends it.
        val userId = BuzzAdBenefit.getUserProfile()?.userId
        NativeAdLoader.EXECUTOR.execute {
            try {
                BuzzAdApi.sendEvent(unitId, userId, type.name, name.name, attributeMap)
            } catch (e: Exception) {
                BuzzLog.w(TAG, "Could not send event $type $name: $e")
            }
        }
    }

    private companion object {
        const val TAG = "PopEventTracker"
    }
}
