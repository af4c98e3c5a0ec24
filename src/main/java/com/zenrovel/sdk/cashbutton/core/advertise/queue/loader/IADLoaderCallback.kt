package com.zenrovel.sdk.cashbutton.core.advertise.queue.loader

/** what one ad loader reports to its queue; errorCode 9999 stops the whole queue */
interface IADLoaderCallback {
    fun onLoaded()
    fun onOpened()
    fun onClosed(completed: Boolean)
    fun onFailed(errorCode: Int)
}
