package com.dorvira.alsong.service

import android.content.Context
import android.content.Intent
import androidx.media.session.MediaButtonReceiver
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager
import unnamed.AppComponentBase

/**
 * Headset and Bluetooth media buttons: handed to the media browser service, whose session
 * (HeadsetNotification) plays, pauses and skips.
 */
class MediaButtonReceiverImpl : MediaButtonReceiver() {
    @Volatile
    private var injected = false

    override fun onReceive(context: Context, intent: Intent) {
        if (!injected) {
            synchronized(this) {
                if (!injected) {
                    (BroadcastReceiverComponentManager.generatedComponent(context) as AppComponentBase)
                        .injectMediaButtonReceiver(this)
                    injected = true
                }
            }
        }
        super.onReceive(context, intent)
    }
}
