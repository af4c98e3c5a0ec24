package com.zenvitec.buzzad.benefit.presentation.notification.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import java.util.Collections

/** The service that keeps push alive while it is on; restarted by the service update work when the system ends it. */
abstract class PushService : Service() {
    override fun onCreate() {
        super.onCreate()
        running.add(javaClass)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        running.remove(javaClass)
        super.onDestroy()
    }

    companion object {
        private val running: MutableSet<Class<*>> = Collections.synchronizedSet(HashSet())

        @JvmStatic
        fun isRunning(serviceClass: Class<out PushService>): Boolean = serviceClass in running
    }
}
