package com.zenrovel.sdk.cashbutton.core.advertise.coordinator

import android.view.View

/** the box screen's popup ad: its view when one loaded; isBlocked when the user may not see ads */
interface IPopupADCoordinatorCallback {
    fun onSuccess(adView: View, isExcludeNetwork: Boolean)
    fun onFailure(isBlocked: Boolean)
}
