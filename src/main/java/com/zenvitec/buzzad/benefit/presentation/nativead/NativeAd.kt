package com.zenvitec.buzzad.benefit.presentation.nativead

import com.zenvitec.buzzad.benefit.core.models.Creative

/** An ad of a unit, as the server gave it, and whether the user has taken part in it. */
class NativeAd(val unitId: String, val ad: Ad) {
    class Ad(
        val id: String, val title: String, val description: String, val iconUrl: String?,
        val callToAction: String?, val reward: Int, val landingUrl: String?, val creative: Creative?,
    )

    @Volatile
    var isParticipated: Boolean = false
        internal set
}
