package com.dorvira.alsong.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.IBinder
import android.view.KeyEvent
import androidx.core.content.ContextCompat
import com.dorvira.alsong.overlay.OverlayView
import com.dorvira.alsong.lockscreen.LockScreenActivity
import com.dorvira.alsong.lockscreen.UserThemeOfLockScreenActivity
import com.dorvira.alsong.AlsongAndroid
import com.dorvira.alsong.lyric.LyricApi
import com.dorvira.alsong.lyric.LyricSyncManager
import com.dorvira.alsong.wrapper.MusicElement
import unnamed.PlayerManager
import io.reactivex.disposables.CompositeDisposable
import unnamed.HeadsetPlugReceiverHolder
import unnamed.MainPlaybackController
import unnamed.InjectedService
import unnamed.MediaPlayerEvent
import unnamed.PlayerHolder
import unnamed.PlayerNotificationController
import unnamed.RankingSyncManager
import unnamed.Prefs
import unnamed.RxBus
import unnamed.MusicEventFlow
import unnamed.CountdownTimer
import unnamed.TimerEvents
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The playback service: keeps the player in the foreground with its notification while a song
 * plays, and carries out the notification's actions (com.dorvira.alsong.play, pause, next, prev,
 * exit).
 */
class AlsongService : InjectedService() {
    private lateinit var notificationController: PlayerNotificationController
    private val disposables = CompositeDisposable()
    // A Bluetooth headset going away pauses the song (setting "plugOffPause", on by default).
    private val headsetReceiver = HeadsetPlugReceiverHolder(this)
    // So do wired earphones pulled out (the system's audio-becoming-noisy), with the same setting.
    private val unplugReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Prefs.getBooleanPref(context, "plugOffPause", true)) MainPlaybackController.pausePlayback()
        }
    }

    /**
     * The screen turning off while a song plays brings up the lock-screen player, when the
     * lockscreenUse setting (on by default) allows it: theme 0 is the album-art screen, theme 1 the
     * one over the user's wallpaper.
     */
    private val screenOffReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!PlayerHolder.isPlaying || !Prefs.getBooleanPref(context, "lockscreenUse", true)) return
            val screen = if (Prefs.getIntPref(context, "lockscreenTheme", 0) == 1) {
                UserThemeOfLockScreenActivity::class.java
            } else {
                LockScreenActivity::class.java
            }
            startActivity(Intent(context, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_USER_ACTION))
        }
    }

    /** What the watch shows: the song, its art and lyric. */
    @JvmField
    val wear = WearPublisher(this)

    /** The watch's buttons (ALSongWearListenerService's broadcasts). */
    private val watchReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val player = PlayerHolder.getPlayer()
            when (intent.action) {
                ACTION_WATCH_PLAYPAUSE -> player.togglePlayPause()
                ACTION_WATCH_PREV -> player.previous()
                ACTION_WATCH_NEXT -> player.next()
                // The watch's lyric screen moves the song it shows (its id) to a line of the lyric WearPublisher sent it (its index).
                ACTION_WATCH_SEEK -> if (intent.getIntExtra("id", -1) == getCurrentSong()?.trackIdNumber) LyricApi.getLyricLines()?.getOrNull(intent.getIntExtra("position", -1))?.let { player.seek(it.timestamp.toInt()) }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        (application as? AlsongAndroid)?.serviceBinder = ServiceBinder(this)
        val session = HeadsetNotification.instance()
        notificationController = PlayerNotificationController(this, session.session().sessionToken)
        notificationController.setPlaying(PlayerHolder.isPlaying)
        session.updateMetadata(PlayerManager.currentSong)
        session.updateState(PlayerHolder.isPlaying, PlayerHolder.getPlayer().musicPlayer.getCurrentPosition().toLong())
        ContextCompat.registerReceiver(this, screenOffReceiver, IntentFilter(Intent.ACTION_SCREEN_OFF), ContextCompat.RECEIVER_NOT_EXPORTED)
        startOlderScreensBroadcasts()
        headsetReceiver.register()
        ContextCompat.registerReceiver(this, unplugReceiver, IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY), ContextCompat.RECEIVER_NOT_EXPORTED)
        val watchActions = IntentFilter().apply { listOf(ACTION_WATCH_PLAYPAUSE, ACTION_WATCH_PREV, ACTION_WATCH_NEXT, ACTION_WATCH_SEEK).forEach(::addAction) }
        ContextCompat.registerReceiver(this, watchReceiver, watchActions, ContextCompat.RECEIVER_NOT_EXPORTED)
        wear.start()
        // The playing song's lyric (each new song's as it changes) is loaded, and its 5-line windows
        // follow the playback for the floating lyrics, the widgets and the lock screen.
        LyricSyncManager.INSTANCE.start()
        LyricApi.loadLyrics(PlayerManager.currentSong)
        // each song played is logged (and a new file tagged, for the ranking)
        PlayerManager.currentSong?.let(RankingSyncManager.getInstance()::requestPlayLog)
        val bus = RxBus.requireInstance()
        disposables.add(bus.playerEvents().subscribe { event ->
            when (event) {
                is MediaPlayerEvent.SongChanged -> {
                    MusicEventFlow.notifyRecentlySongChanged()
                    notificationController.resetForNewTrack()
                    notificationController.onSongChanged(event.song)
                    session.updateMetadata(event.song)
                    wear.sendSong(PlayerHolder.isPlaying)
                    LyricApi.loadLyrics(event.song)
                    RankingSyncManager.getInstance().requestPlayLog(event.song)
                }
                MediaPlayerEvent.Playing -> {
                    notificationController.setPlaying(true)
                    wear.sendSong(true)
                    session.updateState(true, PlayerHolder.getPlayer().musicPlayer.getCurrentPosition().toLong())
                }
                MediaPlayerEvent.Paused, MediaPlayerEvent.Stopped -> {
                    notificationController.setPlaying(false)
                    wear.sendSong(false)
                    session.updateState(false, PlayerHolder.getPlayer().musicPlayer.getCurrentPosition().toLong())
                }
                else -> {}
            }
        })
        // The floating lyrics the user left open, or set to show while playing, follow the playback
        // (shown when the app goes to the background). Their player subscription comes after the
        // one above, so a new song's LyricState.Play reaches them before the song itself does.
        OverlayView.restore()
        // The sleep timer's time left shows in the notification.
        CountdownTimer.getInstance().eventBus.register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TimerEvents.TimerTick) {
        notificationController.onElapsedSecondsChanged(event.remainingSeconds)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TimerEvents.TimerFinished) {
        notificationController.resetForNewTrack()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Started with startForegroundService: the notification must be up before anything else.
        notificationController.refreshNotificationState()
        notificationController.startForeground(this)
        val player = PlayerHolder.getPlayer()
        when (intent?.action) {
            ACTION_PLAY -> player.resume()
            ACTION_PAUSE -> player.pause()
            ACTION_NEXT -> player.next()
            ACTION_PREV -> player.previous()
            // The older remote-control receiver's headset and Bluetooth keys.
            Intent.ACTION_MEDIA_BUTTON -> when (intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)?.takeIf { it.action == KeyEvent.ACTION_DOWN }?.keyCode) {
                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_HEADSETHOOK -> player.togglePlayPause()
                KeyEvent.KEYCODE_MEDIA_PLAY -> player.resume()
                KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.KEYCODE_MEDIA_STOP -> player.pause()
                KeyEvent.KEYCODE_MEDIA_NEXT -> player.next()
                KeyEvent.KEYCODE_MEDIA_PREVIOUS -> player.previous()
            }
            ACTION_EXIT -> {
                // Paused before the player's Paused event, which then finds no change to post again.
                notificationController.setPlaying(false)
                player.pause()
                notificationController.cancelNotification()
                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf()
            }
        }
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = (application as? AlsongAndroid)?.serviceBinder

    override fun onDestroy() {
        (application as? AlsongAndroid)?.serviceBinder = null
        disposables.clear()
        LyricSyncManager.INSTANCE.stop()
        // restore's overlay stops following the player and the lyric events with the service.
        OverlayView.release()
        unregisterReceiver(screenOffReceiver)
        unregisterReceiver(controllerReceiver)
        unregisterReceiver(watchReceiver)
        wear.stop()
        headsetReceiver.unregister()
        unregisterReceiver(unplugReceiver)
        CountdownTimer.getInstance().eventBus.unregister(this)
        super.onDestroy()
    }

    // The older Java screens' calls on the service, answered by the player.
    fun getCurrentSong(): MusicElement? = ServiceBinder.toElement(PlayerManager.currentSong)

    fun getPlaylist(): ArrayList<MusicElement> =
        ArrayList(PlayerManager.currentQueue()?.getSongs().orEmpty().map { ServiceBinder.toElement(it) })

    fun getPlaylistCount(): Int = PlayerManager.currentQueue()?.size() ?: 0

    fun getCurrentPosition(): Int = PlayerHolder.getPlayer().musicPlayer.getCurrentPosition()

    fun pause() = PlayerHolder.getPlayer().pause()

    /** false when the player has no song to play or pause. */
    fun togglePlay(): Boolean {
        PlayerHolder.getPlayer().togglePlayPause()
        return PlayerManager.currentSong != null
    }

    /** The shuffle state after the toggle. */
    fun toggleShuffle(): Boolean {
        PlayerHolder.getPlayer().toggleShuffle()
        return unnamed.PlayerSettings.isEnabled()
    }

    /** The repeat mode after the toggle (getRepeatMode). */
    fun toggleRepeat(): Int {
        PlayerHolder.getPlayer().toggleRepeat()
        return unnamed.RepeatModeStore.INSTANCE.getRepeatMode()
    }

    fun stopPlayback() = PlayerHolder.getPlayer().stop()

    // The older player screen's calls (ui/musicplayer/MusicPlayerActivity).
    fun getPosition(): Int = getCurrentPosition()

    /** The A-B section the older player set (ServiceBinder.setRepeatStart/End), null when none. */
    @JvmField
    var repeatSection: RepeatSection? = null

    /** The player's equalizer, null while the player has none. */
    fun getAudioEffect(): unnamed.EffectManager? =
        try { unnamed.MediaPlayerManager.requireInstance().equalizerController } catch (e: NullPointerException) { null }

    private val lyricController by lazy { com.dorvira.alsong.lyric.LyricController(this) }

    private val playbackListeners = java.util.concurrent.CopyOnWriteArrayList<com.dorvira.alsong.broadcastreceiver.listener.MusicPlayerSongListener>()

    /**
     * The older widgets and lock screen hear the player as the old service told them: the song
     * (ALSONG_SONG_CHANGED_WITH_ITEM, after ALSONG_SONG_LOADING), the song prepared (Prepare, then
     * MUSIC_LOAD_COMPLETE with the song) and the play state (STATUS_CHANGED, paused or not), sent to
     * this app; their buttons' ALSONG_CONTROLLER_BUTON broadcasts (keycode 3 play/pause, 4 next,
     * 8 previous) and repeat/shuffle changes reach the player, and the new mode is told back
     * (ALSONG_REPEAT_MODE_CHANGED, ALSONG_SHUFFLE_MODE_CHANGED).
     */
    private val controllerReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val player = PlayerHolder.getPlayer()
            when (intent.action) {
                "com.dorvira.alsong.ALSONG_CONTROLLER_CHANGE_REPEAT_MODE" -> {
                    toggleRepeat()
                    sendBroadcast(Intent("com.dorvira.alsong.ALSONG_REPEAT_MODE_CHANGED").setPackage(packageName))
                    return
                }
                "com.dorvira.alsong.ALSONG_CONTROLLER_CHANGE_SHUFFLE_MODE" -> {
                    toggleShuffle()
                    sendBroadcast(Intent("com.dorvira.alsong.ALSONG_SHUFFLE_MODE_CHANGED").setPackage(packageName))
                    return
                }
            }
            when (intent.getIntExtra("com.estosft.alsong.ALSONG_CONTROLLER_BUTTON.KEYCODE", -1)) {
                3 -> player.togglePlayPause()
                4 -> player.next()
                8 -> player.previous()
            }
        }
    }

    private fun startOlderScreensBroadcasts() {
        val controls = IntentFilter("com.dorvira.alsong.ALSONG_CONTROLLER_BUTON")
        controls.addAction("com.dorvira.alsong.ALSONG_CONTROLLER_CHANGE_REPEAT_MODE")
        controls.addAction("com.dorvira.alsong.ALSONG_CONTROLLER_CHANGE_SHUFFLE_MODE")
        ContextCompat.registerReceiver(this, controllerReceiver, controls, ContextCompat.RECEIVER_NOT_EXPORTED)
        disposables.add(RxBus.requireInstance().playerEvents().subscribe { event ->
            when (event) {
                is MediaPlayerEvent.SongChanged -> {
                    sendBroadcast(Intent("MusicPlayerStateReceiver.ALSONG_SONG_LOADING").setPackage(packageName))
                    sendBroadcast(Intent("com.dorvira.alsong.ALSONG_SONG_CHANGED_WITH_ITEM").setPackage(packageName)
                        .putExtra("com.dorvira.alsong.ALSONG_PLAY_ITEM", ServiceBinder.toElement(event.song) as android.os.Parcelable))
                }
                is MediaPlayerEvent.Prepared -> {
                    sendBroadcast(Intent("MusicPlayerStateReceiver.Prepare").setPackage(packageName).putExtra("match", true))
                    sendBroadcast(Intent("MusicPlayerStateReceiver.MUSIC_LOAD_COMPLETE").setPackage(packageName)
                        .putExtra("com.dorvira.alsong.ALSONG_PLAY_ITEM", ServiceBinder.toElement(event.song) as android.os.Parcelable))
                }
                MediaPlayerEvent.Playing -> sendBroadcast(Intent("com.dorvira.alsong.STATUS_CHANGED").setPackage(packageName)
                    .putExtra("com.dorvira.alsong.ALSONG_STATE_CHANGED", false))
                MediaPlayerEvent.Paused, MediaPlayerEvent.Stopped -> sendBroadcast(Intent("com.dorvira.alsong.STATUS_CHANGED").setPackage(packageName)
                    .putExtra("com.dorvira.alsong.ALSONG_STATE_CHANGED", true))
                else -> {}
            }
        })
    }

    /** A-B section points in ms, -1 while unset. */
    class RepeatSection {
        @JvmField var start = -1
        @JvmField var end = -1
    }

    companion object {
        @JvmStatic
        fun isRunning(service: AlsongService?): Boolean = service != null

        @JvmStatic
        fun isPlaying(service: AlsongService?): Boolean = service != null && PlayerHolder.isPlaying

        @JvmStatic
        fun isPaused(service: AlsongService?): Boolean = service != null && !PlayerHolder.isPlaying

        /** The older screens' exit: the service leaves as on the notification's exit action. */
        @JvmStatic
        fun shutdown(service: AlsongService?) {
            service?.startService(Intent(service, AlsongService::class.java).setAction(ACTION_EXIT))
        }

        @JvmStatic
        fun getLyricController(service: AlsongService): com.dorvira.alsong.lyric.LyricController = service.lyricController

        /** The screens told of the playing position (onVolumeChanged) while they show. */
        @JvmStatic
        fun getPlaybackListeners(service: AlsongService): MutableList<com.dorvira.alsong.broadcastreceiver.listener.MusicPlayerSongListener> =
            service.playbackListeners

        /** The sleep timer's seconds left (0 when it is off). */
        @JvmStatic
        fun getTimerRemaining(service: AlsongService?): Int = unnamed.CountdownTimer.getInstance().remainingSeconds

        /** 0 none, 1 one, 2 all (the player's RepeatType order). */
        @JvmStatic
        fun getRepeatMode(service: AlsongService?): Int = unnamed.RepeatModeStore.INSTANCE.getRepeatMode()

        @JvmStatic
        fun isShuffleOn(service: AlsongService?): Boolean = unnamed.PlayerSettings.isEnabled()

        const val ACTION_PLAY = "com.dorvira.alsong.play"
        const val ACTION_PAUSE = "com.dorvira.alsong.pause"
        const val ACTION_NEXT = "com.dorvira.alsong.next"
        const val ACTION_PREV = "com.dorvira.alsong.prev"
        const val ACTION_EXIT = "com.dorvira.alsong.exit"
        const val ACTION_WATCH_PLAYPAUSE = "com.dorvira.alsong.ALSONG_CONTROLLER_PLAYPAUSE"
        const val ACTION_WATCH_PREV = "com.dorvira.alsong.ALSONG_CONTROLLER_PREV"
        const val ACTION_WATCH_NEXT = "com.dorvira.alsong.ALSONG_CONTROLLER_NEXT"
        const val ACTION_WATCH_SEEK = "com.dorvira.alsong.ALSONG_WEAR_LYRICS_SEEK"
    }
}
