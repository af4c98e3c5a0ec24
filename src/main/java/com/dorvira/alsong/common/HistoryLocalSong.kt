/*
 * A LocalSong subtype that adds playedAt and is rebuilt from a Parcel by its own CREATOR.
 */
package com.dorvira.alsong.common

import android.os.Parcel
import android.os.Parcelable

class HistoryLocalSong: LocalSong() {

	var playedAt: Long = 0

	companion object {

		@JvmField
		val CREATOR: Parcelable.Creator<HistoryLocalSong> = object : Parcelable.Creator<HistoryLocalSong> {
			override fun createFromParcel(src: Parcel?): HistoryLocalSong {
				val s =
					HistoryLocalSong()

				// Reads follow the order Song wrote them; playedAt is not written, so it keeps its
				// default.
				src?.let {
					s.artist = it.readString() ?: ""
					s.displayName = it.readString() ?: ""
					s.filePath = it.readString() ?: ""
					s.album = it.readString() ?: ""
					s.albumArtist = it.readString() ?: ""
					s.composer = it.readString() ?: ""
					s.title = it.readString() ?: ""
					s.trackNumber = it.readInt()
					s.mediaId = it.readLong()
					s.albumArtUri = it.readString()
					// Each timestamp long is divided by 1000, e.g. 120000 becomes 120.
					s.lastPlayed = it.readLong() / 1000
					s.dateAdded = it.readLong() / 1000
				}

				// A null parcel yields a song whose fields all keep their defaults.
				return s
			}

			// Returns an array of nulls of the given size, used when a Parcel reads an array of
			// these songs.
			override fun newArray(size: Int): Array<HistoryLocalSong?> {
				return arrayOfNulls(size)
			}
		}

	}
}
