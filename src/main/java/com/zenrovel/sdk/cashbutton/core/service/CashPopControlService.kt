/*
 * Runs a foreground service, extending PopControlService, that listens for two broadcast actions
 * while it is started. A total-reward action refreshes the service notification. A landing action
 * either fires the cash pop PendingIntent, when overlay permission is granted, or opens the app's
 * launcher activity with a page code extra. onCreate loads the pop PendingIntent for the stored
 * unit ID and records the instance in the companion, onStartCommand registers the receiver, and
 * onDestroy clears the instance and unregisters it.
 */
package com.zenrovel.sdk.cashbutton.core.service

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecBenefitHelper
import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenvitec.buzzad.benefit.pop.PopControlService
import com.zenvitec.buzzad.benefit.pop.PopNotificationConfig

class CashPopControlService : PopControlService() {
    // -- Member Variables
    private val actionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            intent?.also {
                if (it.action == Flower.ACTION_NAME_CASH_POP_TOTAL_REWARD) {
                    NotifyHelper.updateServiceNotification(context)
                } else if (it.action == Flower.ACTION_NAME_CASH_POP_LANDING) {
                    LogTracer.i { "$NAME -> actionReceiver-> ACTION_NAME_CASH_POP_LANDING" }

                    try {
                        if (ZenviTecBenefitHelper.hasOverlayPermissionForCashPop(context)) {
                            // cashPopPendingIntent is set only in onCreate. Any exception from the
                            // permission check or from send() falls into the catch below, which
                            // opens the launcher activity the same way as the no-permission
                            // branch.
                            cashPopPendingIntent?.send() ?: run {
                                LogTracer.i { "$NAME -> actionReceiver-> ACTION_NAME_CASH_POP_LANDING -> cashPopPendingIntent is Null" }
                            }
                        } else {
                            val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
                            launchIntent?.also {
                                it.putExtra("PAGE_CODE", "ZenviTecBenefitHelper#CashPop")
                            }
                            // Request code 1123 with FLAG_UPDATE_CURRENT makes repeated landings
                            // reuse one PendingIntent slot and replace its extras. Android 12 and
                            // later require FLAG_IMMUTABLE or FLAG_MUTABLE on a PendingIntent.
                            PendingIntent.getActivity(context, 1123, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE).send()
                        }
                    } catch (e: Exception) {
                        LogTracer.i { "$NAME -> actionReceiver-> Exception -> ${e.message}" }

                        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
                        launchIntent?.also {
                            it.putExtra("PAGE_CODE", "ZenviTecBenefitHelper#CashPop")
                        }
                        // This fallback is outside any try, so an exception thrown here leaves
                        // onReceive.
                        PendingIntent.getActivity(context, 1123, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE).send()
                    }
                }
            }
        }
    }

    /**
     * Set only after a successful registration, so onDestroy skips unregistering when
     * onStartCommand never ran.
     */
    private var isRegisterReceiver: Boolean = false
    private var notificationManager: NotificationManager? = null
    private var builder: NotificationCompat.Builder? = null
    private var cashPopPendingIntent: PendingIntent? = null
    private var popNotificationConfig: PopNotificationConfig? = null
    // -- end

    // -- private fun
    private fun registerReceivers() {
        LogTracer.i { "$NAME -> registerReceivers" }
        // RECEIVER_NOT_EXPORTED delivers only broadcasts sent from this app, so the Flower actions
        // must be broadcast from within the app.
        ContextCompat.registerReceiver(
            this, actionReceiver, IntentFilter().also {
                it.addAction(Flower.ACTION_NAME_CASH_POP_TOTAL_REWARD)
                it.addAction(Flower.ACTION_NAME_CASH_POP_LANDING)
            }, ContextCompat.RECEIVER_NOT_EXPORTED
        )
        isRegisterReceiver = true

        NotifyHelper.updateServiceNotification(this)
    }

    private fun unregisterReceivers() {
        LogTracer.i { "$NAME -> unregisterReceivers" }
        if (isRegisterReceiver) {
            try {
                // Errors from either call are logged rather than rethrown, so onDestroy still
                // finishes.
                NotifyHelper.updateServiceNotification(this)
                unregisterReceiver(actionReceiver)
            } catch (e: Exception) {
                LogTracer.e { "$NAME-> unregisterReceivers -> exception: ${e.message}" }
            }
        }
    }
    // -- end

    override fun onCreate() {
        super.onCreate()
        // Backs isInitialize. The field is @Volatile, so a write here is visible to callers on
        // other threads.
        service = this

        LogTracer.i { "$NAME -> onCreate()" }

        // popUnitID is read once at creation, so a changed unit ID takes effect only in a new
        // service instance.
        cashPopPendingIntent = getPopPendingIntent(PrefRepository.BuzzBenefit.popUnitID, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        LogTracer.i { "$NAME -> onDestroy()" }
        service = null

        unregisterReceivers()
    }

    // Called when new clients bind after all previous ones had unbound.
    override fun onRebind(intent: Intent?) {
        super.onRebind(intent)
        LogTracer.i { "$NAME -> onRebind()" }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        LogTracer.i { "$NAME -> onStartCommand()" }

        registerReceivers()

        // START_STICKY lets the system recreate a killed service and call onStartCommand again
        // with a null intent, which registers the receiver once more.
        return START_STICKY // Tells the operating system to attempt to recreate the service after stopping it
    }

    /**
     * The notification returned comes from NotifyHelper.getServiceNotification, while the builder
     * and config are only stored here. On API 26 and later the builder's channel ID is read from a
     * string resource.
     */
    override fun buildForegroundNotification(unitId: String, popNotificationConfig: PopNotificationConfig): Notification {
        this.popNotificationConfig = popNotificationConfig

        builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder(this, getString(R.string.zenrovel_string_notify_service_chennel_name))
        } else {
            NotificationCompat.Builder(this)
        }

        return NotifyHelper.getServiceNotification(this).build()
    }

    override fun createNotificationChannelIfNeeded() {
        NotifyHelper.checkNotificationsEnabled(this)
    }

    companion object {
        const val NAME = "ZenviTecBenefitHelper#Service"

        @Volatile
        private var service: CashPopControlService? = null

        /**
         * True from onCreate until onDestroy.
         */
        fun isInitialize(): Boolean {
            return service != null
        }
    }
}
