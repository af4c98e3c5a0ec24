package com.zenrovel.sdk.cashbutton.core.advertise.queue.loader

import android.app.Activity

/** one full-screen ad of a placement: load it, then show it once */
abstract class ADLoaderBase(
    protected val activity: Activity,
    protected val placementID: String,
    protected val callback: IADLoaderCallback,
) {
    abstract fun requestAD()

    abstract fun show()

    open fun onPause() {}

    open fun onResume() {}

    open fun release() {}
}
