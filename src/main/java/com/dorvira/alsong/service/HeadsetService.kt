/*
 * Keeps a foreground service with a low-importance ongoing notification so that headset plug
 * broadcasts are heard while the app is in the background. onCreate registers a plug-in receiver
 * and a HeadsetPlugReceiverHolder, and onDestroy unregisters both, so they live exactly as long as
 * the service. A plug-in resumes the player only while the "plugInPlay" setting is on.
 */
package com.dorvira.alsong.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.dorvira.alsong.R
import unnamed.HeadsetPlugReceiverHolder
import unnamed.HiltService
import unnamed.PlayerHolder
import unnamed.Prefs

/**
 * Runs while the "plugInPlay" setting is on: plugging earphones in resumes the song, and a
 * headset going away pauses it (HeadsetPlugReceiverHolder, setting "plugOffPause").
 */
class HeadsetService : HiltService() {
    private lateinit var disconnectReceiver: HeadsetPlugReceiverHolder

    private val plugReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The sticky broadcast delivered on registering tells the current state, not a plug-in.
            if (isInitialStickyBroadcast) return
            // A "state" of 1 means plugged in. 0, which is also the default when the extra is
            // missing, never resumes. The setting is read on each broadcast, so turning it off
            // takes effect without restarting the service.
            if (intent.getIntExtra("state", 0) == 1 && Prefs.getBooleanPref(context, "plugInPlay", false)) {
                PlayerHolder.getPlayer().resume()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // buildNotification calls createChannel first, so the channel exists before the
        // notification that needs it is posted.
        startForeground(NOTIFICATION_ID, buildNotification())
        ContextCompat.registerReceiver(this, plugReceiver, IntentFilter(Intent.ACTION_HEADSET_PLUG), ContextCompat.RECEIVER_NOT_EXPORTED)
        // This lateinit field is set only here, so onDestroy depends on onCreate having completed.
        disconnectReceiver = HeadsetPlugReceiverHolder(this).also { it.register() }
    }

    /**
     * START_STICKY lets the system recreate the service after its process is killed, and the null
     * intent it then delivers is ignored.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        unregisterReceiver(plugReceiver)
        disconnectReceiver.unregister()
        super.onDestroy()
    }

    private fun buildNotification() = NotificationCompat.Builder(this, createChannel())
        .setSmallIcon(R.drawable.a_noti_icon)
        .setContentTitle(getString(R.string.headset_service_notification_title))
        .setOngoing(true)
        .build()

    private fun createChannel(): String {
        val channelId = getString(R.string.headset_service_channel_id)
        val manager = NotificationManagerCompat.from(this)
        // The channel is created only when absent, so an existing channel is left as it is.
        if (manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(
                NotificationChannel(channelId, getString(R.string.headset_service_channel_name), NotificationManager.IMPORTANCE_MIN)
            )
        }
        return channelId
    }

    companion object {
        const val NOTIFICATION_ID = 944
    }
}
