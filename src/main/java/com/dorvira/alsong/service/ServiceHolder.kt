/*
 * Subscribes once to the player event stream and starts AlsongService as a foreground service each
 * time a Playing event arrives. clearInstance disposes of the subscription.
 */
package com.dorvira.alsong.service

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import io.reactivex.disposables.Disposable
import unnamed.MediaPlayerEvent
import unnamed.RxBus

/**
 * Brings AlsongService up (in the foreground) whenever a song starts playing.
 */
object ServiceHolder {
    private var subscription: Disposable? = null

    @JvmStatic
    fun initInstance(context: Context) {
        // A repeated initInstance call is ignored until clearInstance runs.
        if (subscription != null) return
        // The application context is used so the subscription does not keep the caller's context
        // alive.
        val appContext = context.applicationContext
        subscription = RxBus.requireInstance().playerEvents()
            .filter { it == MediaPlayerEvent.Playing }
            .subscribe {
                ContextCompat.startForegroundService(appContext, Intent(appContext, AlsongService::class.java))
            }
    }

    @JvmStatic
    fun clearInstance() {
        subscription?.dispose()
        subscription = null
    }
}
