package com.zenrovel.sdk.cashbutton.core.advertise.coordinator.loader

/** a view that loads its own ad and follows its screen's life */
interface AdvertiseLoader {
    /** the name its logs go under */
    val TAG: String get() = javaClass.simpleName

    fun requestAD()
    fun onPause()
    fun onResume()
    fun release()
}
