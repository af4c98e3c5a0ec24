package com.zenvitec.buzzad.benefit.presentation.nativead

import com.zenvitec.buzzad.benefit.core.models.Ad

/** An ad of a unit, as the server gave it, and whether the user has taken part in it. */
class NativeAd(val unitId: String, val ad: Ad) {
    @Volatile
    var isParticipated: Boolean = false
        internal set

    @Volatile
    var isImpressed: Boolean = false
        private set

    fun markAsImpressed() {
        isImpressed = true
    }
}
