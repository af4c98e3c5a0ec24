/*
 * Handles the broadcast that asks for a reward notification. It takes the push graph from the
 * shared injection map and injects itself to get the launch observer. It then reads the reward
 * amount and optional look from the intent extras, makes sure the channel exists, and builds a tap
 * intent that reopens the activity the observer last saw resumed, or the app's launcher entry.
 * Last, it posts the notification under the config's id.
 */
package com.zenvitec.buzzad.benefit.presentation.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.zenvitec.buzzad.benefit.notification.R
import com.zenvitec.buzzad.benefit.presentation.notification.di.PushComponentProvider
import com.zenvitec.dagger.base.Injection

/** Posts the reward notification BuzzAdPush.showRewardNotification asks for; its tap reopens the app. */
class PushNotificationReceiver : BroadcastReceiver() {
    /**
     * Set by the push component's inject call in onReceive; reading it before that throws.
     */
    lateinit var launchActivityLifecycleObserver: LaunchActivityLifecycleObserver

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != ACTION_SHOW_REWARD_NOTIFICATION) return
        // With no provider registered under that key, nothing is posted and the broadcast is
        // dropped.
        val provider = Injection.providerMap["BuzzAdBenefit"] as PushComponentProvider? ?: return
        provider.getPushComponent().inject(this)
        val reward = intent.getIntExtra(EXTRA_REWARD, 0)
        @Suppress("DEPRECATION")
        val config = intent.getParcelableExtra<RewardNotificationConfig>(EXTRA_REWARD_NOTIFICATION_CONFIG) ?: RewardNotificationConfig()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(config.channelId, context.getString(R.string.bz_notiplus_reward_channel), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        // Falls back to the launcher intent when no activity has resumed yet in this process; if
        // that is also null, the notification gets no tap action.
        val open = launchActivityLifecycleObserver.lastActivityClass?.let { Intent(context, it) }
            ?: context.packageManager.getLaunchIntentForPackage(context.packageName)
        val notification = NotificationCompat.Builder(context, config.channelId)
            .setSmallIcon(config.smallIconResId)
            .setContentTitle(context.getString(R.string.bz_notiplus_reward_title, reward))
            .setContentText(context.getString(R.string.bz_notiplus_reward_text))
            .setAutoCancel(true)
            .apply {
                open?.let {
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, so each
                    // new notification updates its target.
                    setContentIntent(PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
                }
            }
            .build()
        manager.notify(config.notificationId, notification)
    }

    companion object {
        const val ACTION_SHOW_REWARD_NOTIFICATION = "com.zenvitec.buzzad.benefit.presentation.notification.ACTION_SHOW_REWARD_NOTIFICATION"
        const val EXTRA_REWARD = "com.zenvitec.buzzad.benefit.presentation.notification.EXTRA_REWARD"
        const val EXTRA_REWARD_NOTIFICATION_CONFIG = "com.zenvitec.buzzad.benefit.presentation.notification.EXTRA_REWARD_NOTIFICATION_CONFIG"
    }
}
