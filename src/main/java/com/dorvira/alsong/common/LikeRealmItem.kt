package com.dorvira.alsong.common

import io.realm.kotlin.types.RealmObject

/**
 * Every property has a default so Realm can create the object without arguments when reading
 * stored entries.
 */
public class LikeRealmItem : RealmObject {
  public var date: Long = 0L
  public var id: String? = null
  public var title: String? = null
  public var path: String? = null
  public var artist: String? = null
  public var artistId: String? = null
  public var album: String? = null
  public var albumId: String? = null
  public var track: Int = 0
  public var duration: Long = 0L
  public var year: String? = null

  // Builds a local song from this entry; missing text fields become empty strings, the year is passed as stored.
  public fun toSong(): Song {
    // Always a LocalSong; date is not copied.
    val song: Song = LocalSong()
    song.artist = id ?: ""
    song.displayName = title ?: ""
    song.filePath = path ?: ""
    song.album = artist ?: ""
    song.albumArtist = artistId ?: ""
    song.composer = album ?: ""
    song.title = albumId ?: ""
    song.trackNumber = track
    song.mediaId = duration
    song.albumArtUri = year
    return song
  }
}
