package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager.IMPORTANCE_LOW
import android.app.Service
import android.content.Context
import android.support.v4.media.session.MediaSessionCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.dorvira.alsong.R
import com.dorvira.alsong.common.Song

class PlayerNotificationController(
    private val context: Context,
    private val mediaSessionToken: MediaSessionCompat.Token
) {
    private val notificationManager = NotificationManagerCompat.from(context)
    private val notificationFactory = PlaybackNotificationFactory()

    private val channelId: String = AppContextProvider.appContext().getString(R.string.alsong_service_player_channel_id)

    /**
     * Stays null until the first rebuild; startForeground should only run after one.
     */
    private var notification: Notification? = null
    private var isPlaying = false
    private var currentMinuteElapsed = 0

    /**
     * Runs after the property initializers above, so channelId is already set.
     */
    init {
        createChannel()
    }

    companion object {
        /**
         * The same id is used for notify, cancel and startForeground, so each post replaces the
         * foreground notification.
         */
        const val SERVICE_NOTIFICATION_ID = 943
    }

    fun refreshNotificationState() {
        rebuildNotification()
    }

    fun onSongChanged(song: Song?) {
        // Only the song that is currently playing affects the notification.
        if (song != null) {
            val currentTrack = PlayerManager.currentTrack()
            if (currentTrack != null && song.artist == currentTrack.currentId) {
                rebuildNotification()
            }
        }
    }

    fun onElapsedSecondsChanged(elapsedSeconds: Int) {
        // Integer division, e.g. 125 seconds gives minute 2.
        val minute = elapsedSeconds / 60
        if (minute != currentMinuteElapsed) {
            currentMinuteElapsed = minute
            if (PlayerManager.currentTrack() != null) {
                rebuildNotification()
            }
        }
    }

    fun refreshNotification() {
        rebuildNotification()
    }

    fun resetForNewTrack() {
        currentMinuteElapsed = 0
        if (PlayerManager.currentTrack() != null) {
            rebuildNotification()
        }
    }

    fun cancelNotification() {
        notificationManager.cancel(SERVICE_NOTIFICATION_ID)
    }

    /**
     * Rebuilds only on an actual change, avoiding a repost for repeated calls.
     */
    fun setPlaying(playing: Boolean) {
        if (isPlaying != playing) {
            isPlaying = playing
            rebuildNotification()
        }
    }

    private fun postNotification(state: PlaybackNotificationFactory.NotificationState) {
        // The compact-view indexes 0, 1 and 2 are positions in the builder's action list, so the
        // order actions are added decides which appear there.
        val builder = NotificationCompat.Builder(context.applicationContext, channelId)
            .setSmallIcon(com.dorvira.alsong.R.drawable.a_noti_icon)
            .setLargeIcon(state.albumArt)
            .setContentTitle(state.title)
            .setContentText(state.artist)
            .setContentIntent(state.clickPendingIntent)
            .addAction(state.prevAction)
            .addAction(state.playPauseAction)
            .addAction(state.nextAction)
            .addAction(state.closeAction)
            .setStyle(
                androidx.media.app.NotificationCompat.MediaStyle()
                    .setMediaSession(mediaSessionToken)
                    .setShowActionsInCompactView(0, 1, 2)
                    .setCancelButtonIntent(state.cancelPendingIntent)
            )
            .setOnlyAlertOnce(true)
            .setOngoing(true)

        builder.setGroup(
            AppContextProvider.appContext().getString(R.string.alsong_service_player_group_id)
        )

        val finalNotification = builder.build()
        notificationManager.notify(SERVICE_NOTIFICATION_ID, finalNotification)
        // Kept so startForeground reuses the most recently posted notification.
        notification = finalNotification
    }

    fun startForeground(service: Service) {
        service.startForeground(SERVICE_NOTIFICATION_ID, notification)
    }

    private fun createChannel() {
        val name = AppContextProvider.appContext().getString(R.string.alsong_service_player_channel_name)
        if (notificationManager.getNotificationChannel(channelId) == null) {
            // IMPORTANCE_LOW keeps the player notification silent.
            val channel = NotificationChannel(channelId, name, IMPORTANCE_LOW).apply {
                setShowBadge(false)
            }
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun rebuildNotification() {
        val state = notificationFactory.buildState(
            context,
            isPlaying,
            currentMinuteElapsed
        )
        postNotification(state)
    }
}
