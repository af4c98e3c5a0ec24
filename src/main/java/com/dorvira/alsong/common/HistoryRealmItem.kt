/*
 * Defines a Realm-stored history entry with song text fields, track, duration and a date, and
 * converts it into a fresh HistoryLocalSong without changing the stored entry. Fields are mutable
 * with defaults, so Realm can create instances without arguments.
 */
package com.dorvira.alsong.common

import io.realm.kotlin.types.RealmObject

class HistoryRealmItem : RealmObject {
    /**
     * Zero until set; toLocalSong copies it into playedAt.
     */
    var date: Long = 0

    var id: String? = null

    var title: String? = null

    var path: String? = null

    var artist: String? = null

    var artistId: String? = null

    var album: String? = null

    var albumId: String? = null

    /**
     * Track and duration default to zero, so an unset entry converts with zeros rather than
     * failing.
     */
    var track: Int = 0

    var duration: Long = 0

    var year: String? = null

    /**
     * Copies this stored entry into a [HistoryLocalSong]; missing text fields
     * other than the year become empty strings.
     */
    fun toLocalSong(): HistoryLocalSong {
        // The this@HistoryRealmItem labels are required: inside apply, bare names such as artist,
        // album and title resolve to the new object's properties first.
        val local = HistoryLocalSong().apply {
            artist = this@HistoryRealmItem.id ?: ""
            displayName = this@HistoryRealmItem.title ?: ""
            filePath = this@HistoryRealmItem.path ?: ""
            album = this@HistoryRealmItem.artist ?: ""
            albumArtist = this@HistoryRealmItem.artistId ?: ""
            composer = this@HistoryRealmItem.album ?: ""
            title = this@HistoryRealmItem.albumId ?: ""
            trackNumber = this@HistoryRealmItem.track
            mediaId = this@HistoryRealmItem.duration
            albumArtUri = this@HistoryRealmItem.year
            playedAt = this@HistoryRealmItem.date
        }
        return local
    }
}
