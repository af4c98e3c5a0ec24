package com.zenvitec.buzzad.benefit.pop.bi

/** Builds the attributes the pop's events are sent with. */
class AttributeMapBuilderImpl {
    fun buildPermissionAttributeMap(needsOverlayPermission: Boolean): Map<String, Any> =
        mapOf(ATTRIBUTE_OVERLAY_PERMISSION to if (needsOverlayPermission) "required" else "granted")

    /** the session the event belongs to (none when it came from outside a pop session) */
    fun buildSessionAttributeMap(popEventSession: PopEventSession?): Map<String, Any> =
        popEventSession?.let { mapOf(ATTRIBUTE_SESSION_ID to it.sessionId) } ?: emptyMap()

    private companion object {
        const val ATTRIBUTE_OVERLAY_PERMISSION = "overlay_permission"
        const val ATTRIBUTE_SESSION_ID = "session_id"
    }
}
