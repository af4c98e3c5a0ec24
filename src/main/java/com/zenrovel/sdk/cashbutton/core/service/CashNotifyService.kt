/*
 * Keeps a foreground service alive so that a status-bar notification stays current. The
 * companion's start and stop save the user's choice in preferences, then start the service, as a
 * foreground service from O onward, or stop it. Each start command with an intent registers one
 * receiver for time and screen actions plus SDK actions, then calls startForeground. Time ticks
 * while the screen is on forward a notify request to FlowEventDispatcher. Other SDK actions wait
 * 1.5 s before NotifyHelper refreshes the notification, and the forbidden action drops the
 * foreground state. The screen flag is read and written only by the receiver.
 */
package com.zenrovel.sdk.cashbutton.core.service

import android.app.Activity
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper
import com.zenrovel.sdk.cashbutton.core.extension.isScreenOn
import com.zenrovel.sdk.cashbutton.core.flow.FlowEventDispatcher
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

internal class CashNotifyService : Service() {

    companion object {
        const val NAME = "CashNotifyService"

        fun start(activity: Activity) {
            requestNotifyService(activity = activity, useNotifyService = true)
        }

        fun stop(activity: Activity) {
            requestNotifyService(activity = activity, useNotifyService = false)
        }

        /**
         * The preference is written before the service is started or stopped. On O and later,
         * startForegroundService obliges the service to call startForeground promptly, which
         * registerNotification does from onStartCommand. Stopping also records the guide show date
         * through NotifyHelper.
         */
        fun requestNotifyService(activity: Activity, useNotifyService: Boolean) {
            PrefRepository.Account.allowNotificationBar = useNotifyService
            if (useNotifyService) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    activity.startForegroundService(
                        Intent(activity, CashNotifyService::class.java)
                    )
                } else {
                    activity.startService(
                        Intent(activity, CashNotifyService::class.java)
                    )
                }
            } else {
                NotifyHelper.setGuideShowDate()
                activity.stopService(
                    Intent(activity, CashNotifyService::class.java)
                )
            }
        }
    }

    /**
     * This is a main-looper handler that requestUpdateHandler uses to delay and merge notification
     * refreshes.
     */
    private val onExecuteHandler = Handler(Looper.getMainLooper())
    private val onExecuteRunnable = Runnable {
        LogTracer.i { "${NAME} -> onExecuteRunnable" }
        updateNotification()
    }

    /**
     * The flag starts false, so the first tick after the service starts asks the context for the
     * real screen state.
     */
    private var isScreenOn = false
    private val actionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            LogTracer.i { "${NAME} -> onReceive ${context?.applicationContext}" }
            // Every action, the screen events included, is dropped until CashButtonConfig reports
            // it is initialized.
            if (!CashButtonConfig.isInitialized) {
                return
            }
            if (intent?.action == Intent.ACTION_TIME_TICK) {
                if (isScreenOn) {
                    LogTracer.i { "${NAME} -> BroadcastReceiver -> ACTION_TIME_TICK -> SCREEN-ON" }
                    FlowEventDispatcher.requestNotifyAction()
                } else {
                    LogTracer.i { "${NAME} -> BroadcastReceiver -> ACTION_TIME_TICK -> SCREEN-OFF" }
                    // The flag can miss a screen-on broadcast. In that case the tick checks the
                    // screen directly and latches the flag, so later ticks skip this check.
                    if (context != null && context.isScreenOn()) {
                        LogTracer.i { "${NAME} -> BroadcastReceiver -> ACTION_TIME_TICK -> SCREEN-OFF -> PowerManager -> ON" }
                        isScreenOn = true
                        FlowEventDispatcher.requestNotifyAction()
                    }
                }
            } else if (intent?.action == Intent.ACTION_SCREEN_ON) {
                LogTracer.i { "${NAME} -> BroadcastReceiver -> ACTION_SCREEN_ON" }
                isScreenOn = true
            } else if (intent?.action == Intent.ACTION_SCREEN_OFF) {
                LogTracer.i { "${NAME} -> BroadcastReceiver -> ACTION_SCREEN_OFF" }
                isScreenOn = false
            } else if (intent?.action == Flower.ACTION_NAME_FORBIDDEN) {
                clearService()
            } else {
                requestUpdateHandler()
            }
        }
    }

    private fun clearService() {
        LogTracer.i { "${NAME} -> clearService" }
        // From O onward the service only leaves the foreground and removes its notification, while
        // the started service itself keeps running. Before O it stops itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true)
        } else {
            stopSelf()
        }
    }

    private fun registerNotification() {
        LogTracer.i { "${NAME} -> registerNotification" }
        val notifyId = NotifyHelper.serviceNotifyID
        val builder = NotifyHelper.getServiceNotification(context = this)
        startForeground(notifyId, builder.build())
    }

    private var isRegisterReceiver = false
    private fun registerReceivers() {
        LogTracer.i { "${NAME} -> registerReceivers" }

        val actionFilter = IntentFilter()

        // system action
        actionFilter.addAction(Intent.ACTION_TIME_TICK)
        actionFilter.addAction(Intent.ACTION_SCREEN_ON)
        actionFilter.addAction(Intent.ACTION_SCREEN_OFF)

        // sdk action
        actionFilter.addAction(Flower.ACTION_NAME_COIN_UPDATE)
        actionFilter.addAction(Flower.ACTION_NAME_TICKET_CONDITION)
        actionFilter.addAction(Flower.ACTION_NAME_RV_TICKET_CONDITION)
        actionFilter.addAction(Flower.ACTION_NAME_FORBIDDEN)
        actionFilter.addAction(Flower.ACTION_NAME_INSPECTION)
        actionFilter.addAction(Flower.ACTION_NAME_CASH_BOX_AVAILABLE)
        actionFilter.addAction(Flower.ACTION_NAME_POP_POP_BOX_AVAILABLE)

        // register receiver
        registerReceiver(actionReceiver, actionFilter)
        // The flag keeps repeated start commands from registering the receiver twice, and lets
        // onDestroy unregister only what was registered.
        isRegisterReceiver = true
    }

    private fun requestUpdateHandler() {
        // Removing the pending runnable before posting restarts the delay on each call. For
        // example, a coin update at 0 ms and a ticket update at 800 ms lead to one refresh at 2300
        // ms.
        onExecuteHandler.removeCallbacks(onExecuteRunnable)
        onExecuteHandler.postDelayed(onExecuteRunnable, 1500)
        LogTracer.i { "${NAME} -> onExecuteHandler -> postDelayed" }
    }

    private fun unregisterReceivers() {
        LogTracer.i { "${NAME} -> unregisterReceivers" }
        if (isRegisterReceiver) {
            try {
                // An unregister failure is only logged, so onDestroy still completes.
                unregisterReceiver(actionReceiver)
            } catch (e: Exception) {
                LogTracer.e { "${NAME} -> unregisterReceivers -> exception: ${e.message}" }
            }
        }
    }

    private fun updateNotification() {
        LogTracer.i { "${NAME} -> updateNotification" }
        NotifyHelper.updateServiceNotification(context = this)
    }

    override fun onBind(intent: Intent?): IBinder? {
        LogTracer.i { "${NAME} -> onBind" }
        return null
    }

    override fun onCreate() {
        LogTracer.i { "${NAME} -> onCreate" }
        super.onCreate()
    }

    override fun onDestroy() {
        LogTracer.i { "${NAME} -> onDestroy" }
        super.onDestroy()
        unregisterReceivers()
    }

    override fun onRebind(intent: Intent?) {
        LogTracer.i { "${NAME} -> onRebind" }
        super.onRebind(intent)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogTracer.i { "${NAME} -> onStartCommand" }
        // The intent is null when the system recreates the sticky service, and then neither the
        // receiver nor the foreground notification is set up.
        if (intent != null) {
            if (!isRegisterReceiver) registerReceivers()
            registerNotification()
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY
    }

    override fun onUnbind(intent: Intent?): Boolean {
        LogTracer.i { "${NAME} -> onUnbind" }
        return super.onUnbind(intent)
    }

}
