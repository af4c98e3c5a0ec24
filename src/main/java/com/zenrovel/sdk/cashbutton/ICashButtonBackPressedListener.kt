package com.zenrovel.sdk.cashbutton

/** the host's back key: defaultPress is true when the cash button had nothing to close, so the host goes back */
interface ICashButtonBackPressedListener {
    fun onBackPressed(defaultPress: Boolean)
}
