/*
 * Starts the app's own library scan once the system's media scan finishes, unless a scan is
 * already running. First the receiver injects itself through the Hilt component, with a flag and a
 * double-checked lock.
 */
package com.dorvira.alsong.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager
import unnamed.AppComponentBase
import unnamed.MediaScanner

/**
 * When the system's media scan finishes, the app's library scans too, so new songs show up.
 */
class MediaScanningReceiver : BroadcastReceiver() {
    /**
     * Volatile, so every thread sees the flag once it is set.
     */
    @Volatile
    private var injected = false

    override fun onReceive(context: Context, intent: Intent) {
        if (!injected) {
            synchronized(this) {
                // Checked again inside the lock, so a thread that waited here skips the injection.
                if (!injected) {
                    (BroadcastReceiverComponentManager.generatedComponent(context) as AppComponentBase)
                        .injectMediaScanningReceiver(this)
                    injected = true
                }
            }
        }
        if (intent.action != Intent.ACTION_MEDIA_SCANNER_FINISHED) return
        // Any running scan means no second one is started.
        if (MediaScanner.runningScanCount() > 0) return
        // The listener ignores every callback.
        MediaScanner.scan(context.applicationContext, object : MediaScanner.Listener {
            override fun start() {}
            override fun onProgress(progress: Int?) {}
            override fun onComplete(result: MediaScanner.Result) {}
        })
    }
}
