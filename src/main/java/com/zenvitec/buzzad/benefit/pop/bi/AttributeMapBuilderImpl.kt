package com.zenvitec.buzzad.benefit.pop.bi

/** Builds the attributes the pop's events are sent with. */
class AttributeMapBuilderImpl {
    fun buildPermissionAttributeMap(needsOverlayPermission: Boolean): Map<String, Any> =
        mapOf(ATTRIBUTE_OVERLAY_PERMISSION to if (needsOverlayPermission) "required" else "granted")

    private companion object {
        const val ATTRIBUTE_OVERLAY_PERMISSION = "overlay_permission"
    }
}
