package com.dorvira.alsong.service

import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import com.dorvira.alsong.common.Song

/**
 * Hands the now-playing list, in play order, to the media session, so that the controllers that
 * show it (car, lock screen) see the queue as it stands.
 */
class PlaybackController private constructor() {

    fun setQueue(songs: List<Song>, currentIndex: Int) {
        val items = songs.mapIndexed { index, song ->
            val description = MediaDescriptionCompat.Builder()
                .setMediaId(song.artist)
                .setTitle(song.displayName)
                .setSubtitle(song.album)
                .build()
            MediaSessionCompat.QueueItem(description, index.toLong())
        }
        HeadsetNotification.instance().session().setQueue(items)
    }

    companion object {
        private val instance = PlaybackController()

        @JvmStatic
        fun getInstance(): PlaybackController = instance
    }
}
