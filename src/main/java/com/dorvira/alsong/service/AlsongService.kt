package com.dorvira.alsong.service

import android.content.Intent
import android.os.IBinder
import io.reactivex.disposables.CompositeDisposable
import unnamed.InjectedService
import unnamed.PlayerEvent2
import unnamed.PlayerHolder
import unnamed.PlayerNotificationController
import unnamed.RxBus

/**
 * The playback service: keeps the player in the foreground with its notification while a song
 * plays, and carries out the notification's actions (com.dorvira.alsong.play, pause, next, prev,
 * exit).
 */
class AlsongService : InjectedService() {
    private lateinit var notificationController: PlayerNotificationController
    private val disposables = CompositeDisposable()

    override fun onCreate() {
        super.onCreate()
        val session = HeadsetNotification.instance()
        notificationController = PlayerNotificationController(this, session.session().sessionToken)
        notificationController.setPlaying(PlayerHolder.isPlaying)
        val bus = RxBus.requireInstance()
        disposables.add(bus.playerEvents().subscribe { event ->
            when (event) {
                is PlayerEvent2.SongChanged -> {
                    notificationController.resetForNewTrack()
                    notificationController.onSongChanged(event.song)
                }
                PlayerEvent2.Playing -> {
                    notificationController.setPlaying(true)
                    session.updateState(true, PlayerHolder.getPlayer().musicPlayer.getCurrentPosition().toLong())
                }
                PlayerEvent2.Paused, PlayerEvent2.Stopped -> {
                    notificationController.setPlaying(false)
                    session.updateState(false, PlayerHolder.getPlayer().musicPlayer.getCurrentPosition().toLong())
                }
                else -> {}
            }
        })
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
            ACTION_EXIT -> {
                player.pause()
                notificationController.cancelNotification()
                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf()
            }
        }
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        const val ACTION_PLAY = "com.dorvira.alsong.play"
        const val ACTION_PAUSE = "com.dorvira.alsong.pause"
        const val ACTION_NEXT = "com.dorvira.alsong.next"
        const val ACTION_PREV = "com.dorvira.alsong.prev"
        const val ACTION_EXIT = "com.dorvira.alsong.exit"
    }
}
