package com.zenrovel.sdk.cashbutton

import com.zenrovel.sdk.cashbutton.ui.CashButtonLayout

/** what CashButtonLayout.init tells the host: ready (with the layout when one was made), or not */
interface ICashButtonCallback {
    fun onSuccess(layout: CashButtonLayout?)
    fun onFailure()
}
