/*
 * Represents one search-result row built on LocalSong: searchType says whether it is a song,
 * album, artist, folder or header row, the id fields identify the matching album, artist or
 * folder, and the highlight fields mark matched text. A row is created empty, copied field by
 * field from a LocalSong, or rebuilt from a Parcel by SearchLocalSongCreator.
 */
package com.dorvira.alsong.common

import android.os.Parcel
import android.os.Parcelable

class SearchLocalSong : LocalSong {
    var searchType = SearchType.search_song
    /**
     * Runs with the property initializers, before any secondary constructor body, so every row
     * starts with trackNumber -1 unless the copy constructor overwrites it.
     */
    init { trackNumber = -1 }
    var albumId: Int = -1
    var artistId: Int = -1
    var folderId: Int = -1

    // Where the search word was found in the row's title and in its subtitle; -1 for no match.
    var highlightStart: Int = -1
    var highlightLength: Int = 0
    var albumHighlightStart: Int = -1
    var albumHighlightLength: Int = 0

    constructor()

    /**
     * Copies ten LocalSong fields; lastPlayed, dateAdded and the search fields keep their
     * defaults.
     */
    constructor(localSong: LocalSong) : super() {
        artist = localSong.artist
        displayName = localSong.displayName
        filePath = localSong.filePath
        album = localSong.album
        albumArtist = localSong.albumArtist
        composer = localSong.composer
        title = localSong.title
        trackNumber = localSong.trackNumber
        mediaId = localSong.mediaId
        albumArtUri = localSong.albumArtUri
    }

    enum class SearchType {
        search_song, search_album, search_artist, search_folder, search_header
    }

    companion object {
        @JvmField
        val CREATOR: SearchLocalSongCreator = SearchLocalSongCreator()
    }

    class SearchLocalSongCreator : Parcelable.Creator<SearchLocalSong> {
        override fun createFromParcel(source: Parcel?): SearchLocalSong {
            // A null source returns this empty row, with trackNumber -1 from the init block.
            val localSong = SearchLocalSong()

            source?.let {
                localSong.artist = source.readString() ?: ""
                localSong.displayName = source.readString() ?: ""
                localSong.filePath = source.readString() ?: ""
                localSong.album = source.readString() ?: ""
                localSong.albumArtist = source.readString() ?: ""
                localSong.composer = source.readString() ?: ""
                localSong.title = source.readString() ?: ""
                localSong.trackNumber = source.readInt()
                localSong.mediaId = source.readLong()
                localSong.albumArtUri = source.readString()
                // Both longs are divided by 1000 as they are read, dropping the remainder: a
                // written 12345 becomes 12. searchType, the ids and the highlights are not read,
                // so they keep their defaults.
                localSong.lastPlayed = source.readLong() / 1000
                localSong.dateAdded = source.readLong() / 1000
            }
            return localSong
        }

        override fun newArray(size: Int): Array<SearchLocalSong?> {
            return arrayOfNulls(size)
        }
    }
}
