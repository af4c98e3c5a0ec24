/*
 * Extends LocalSong with a history count, header text and song id, and supplies the CREATOR that
 * Android uses to rebuild an instance from a Parcel. The creator fills only the inherited
 * LocalSong fields, taking ten values in a fixed sequence of seven strings, an int, a long and a
 * string.
 */
package com.dorvira.alsong.common

import android.os.Parcel
import android.os.Parcelable

class HistoryHeaderSong : LocalSong() {
    var historyCount = 0

    var headerText: String = ""
    var songId: Long = 0

    companion object {
        @JvmField
        val CREATOR: HistoryHeaderSongCreator = HistoryHeaderSongCreator()
    }

    /**
     * The hash uses only songId, cut to its low 32 bits by toInt; for example songId 4294967297
     * hashes to 1.
     */
    override fun hashCode(): Int {
        return songId.toInt()
    }

    class HistoryHeaderSongCreator : Parcelable.Creator<HistoryHeaderSong> {
        override fun createFromParcel(source: Parcel?): HistoryHeaderSong {
            val localSong = HistoryHeaderSong()

            // Reads must follow the order the fields were written. historyCount, headerText and songId
            // are not read back, so they keep their defaults; a null source gives an empty header.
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
                // Unlike the strings above, albumArtUri has no empty-string fallback, so it stays
                // null when null was written.
                localSong.albumArtUri = source.readString()
            }
            return localSong
        }

        override fun newArray(size: Int): Array<HistoryHeaderSong?> {
            return arrayOfNulls(size)
        }
    }
}
