package com.zenrovel.sdk.cashbutton.core.advertise.queue

import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.ADLoaderBase

/** what an ADQueue reports: an ad loaded (ready to show), opened, closed, or none of the queue loaded */
interface IADQueueCallback {
    fun onOpened()
    fun onLoaded(loader: ADLoaderBase)
    fun onFailed(errorCode: Int = 0)
    fun onComplete(success: Boolean)
}
