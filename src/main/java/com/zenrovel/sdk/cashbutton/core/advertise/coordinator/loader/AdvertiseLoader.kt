package com.zenrovel.sdk.cashbutton.core.advertise.coordinator.loader

/** a view that loads its own ad and follows its screen's life */
interface AdvertiseLoader {
    fun requestAD()
    fun onPause()
    fun onResume()
    fun release()
}
