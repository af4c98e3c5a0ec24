package com.dorvira.alsong.service

import android.content.Context
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.dorvira.alsong.common.Song
import unnamed.AppContextProvider
import unnamed.PlayerHolder
import unnamed.PlaylistStore

/**
 * The app's one media session, shared by the player service, the media browser (car) and the
 * headset buttons. Its commands go to PlayerHolder.
 */
class HeadsetNotification private constructor(context: Context) {
    private val mediaSession = MediaSessionCompat(context, "AlsongMediaSession").apply {
        setCallback(object : MediaSessionCompat.Callback() {
            override fun onPlay() = PlayerHolder.getPlayer().resume()
            override fun onPause() = PlayerHolder.getPlayer().pause()
            override fun onSkipToNext() = PlayerHolder.getPlayer().next()
            override fun onSkipToPrevious() = PlayerHolder.getPlayer().previous()
            override fun onSeekTo(pos: Long) = PlayerHolder.getPlayer().seek(pos.toInt())
            override fun onStop() = PlayerHolder.getPlayer().pause()

            // An item of the media browser: its list (stored under play_list_key) plays from it.
            override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
                val key = extras?.getString("play_list_key") ?: return
                val songs = PlaylistStore.get(key) ?: return
                PlayerHolder.getPlayer().play(songs, true, extras.getInt("position_of_playlist", 0))
            }
        })
        isActive = true
    }

    fun session(): MediaSessionCompat = mediaSession

    /** Tells the session's controllers (lock screen, car, headset) whether we play, and where. */
    fun updateState(playing: Boolean, positionMs: Long) {
        val state = if (playing) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED
        mediaSession.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setActions(
                    PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or
                        PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_SEEK_TO
                )
                .setState(state, positionMs, if (playing) 1.0f else 0f)
                .build()
        )
    }

    /** Tells the session's controllers the song: its title, artist and length (as the play bar shows them). */
    fun updateMetadata(song: Song?) {
        mediaSession.setMetadata(song?.let {
            MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, it.displayName)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, it.album)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, it.mediaId)
                .build()
        })
    }

    companion object {
        private var instance: HeadsetNotification? = null

        @JvmStatic
        fun instance(): HeadsetNotification =
            instance ?: HeadsetNotification(AppContextProvider.getContext()).also { instance = it }
    }
}
