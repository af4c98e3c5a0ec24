package com.zenvitec.buzzad.benefit.presentation.video

/** What a video creative tells its host. */
interface VideoEventListener {
    fun onVideoStarted()
    fun onError(errorStatus: VideoErrorStatus, errorMessage: String?)
    fun onVideoEnded()
    fun onResume()
    fun onPause()
    fun onLanding()
    fun onReplay()
}
