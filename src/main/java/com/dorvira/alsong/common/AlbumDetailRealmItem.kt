/*
 * Stores one album track as a Realm object and turns it into a Song of the matching kind. The kind
 * is kept as enum text, set by one of two setters, and toSong reads it back to choose LocalSong or
 * BugsSong before copying the fields across.
 */
package com.dorvira.alsong.common

import io.realm.kotlin.types.RealmObject

import unnamed.SongKind

open class AlbumDetailRealmItem : RealmObject {

    var albumNameId : String? = null
    var albumItemPosition : Int = 0
    var albumitemDuration : Int = 0
    /**
     * Holds a SongKind constant name; enumValueOf throws if it matches no constant.
     */
    private var songType : String? = null

    var id: String? = null
    var title: String? = null
    var path : String? = null
    var artist: String? = null
    var artistId: String? = null
    var album: String? = null
    var albumId: String? = null
    var track: Int = 0
    var duration: Long = 0
    var year: String? = null

    fun setBugsSongType(){
        songType = SongKind.bugs_song.toString()
    }

    fun setLocalSongType(){
        songType = SongKind.local_song.toString()
    }

    fun toSong(): Song {
        val song : Song = when (getSongKind())
        {
            SongKind.local_song -> LocalSong()
            SongKind.bugs_song -> BugsSong()
        }

        // Null text fields become empty strings; year is copied as-is and may stay null.
        song.artist = this.id ?: ""

        song.displayName = this.title ?: ""
        song.filePath = this.path ?: ""

        song.album = this.artist ?: ""
        song.albumArtist = this.artistId ?: ""
        song.composer = this.album ?: ""

        song.title = this.albumId ?: ""
        song.trackNumber = this.track
        song.mediaId = this.duration
        song.albumArtUri = this.year

        return song
    }

    // Items without a stored type are treated as local songs.
    fun getSongKind(): SongKind = if(songType != null) enumValueOf<SongKind>(songType!!) else SongKind.local_song

}
