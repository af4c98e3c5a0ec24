/*
 * A Song for a local audio file that adds trackIndex and fileSize. It offers a copy constructor
 * and a CREATOR that rebuilds the song from a Parcel. Equality, like hashCode, depends on the
 * artist string read as an integer.
 */
package com.dorvira.alsong.common

import android.os.Parcel
import android.os.Parcelable

/**
 * 로컬 음원을 나타내는 객체.
 * @see HistoryLocalSong
 */
open class LocalSong : Song {

	/**
	 * The copy constructor does not copy trackIndex or fileSize, and CREATOR does not read them,
	 * so both stay 0 on copies and on unparcelled songs.
	 */
	var trackIndex: Int = 0
    var fileSize: Long = 0

	constructor() : super()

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
		// Timestamps are divided by 1000 while copying, so a source lastPlayed of 5000 becomes 5
		// in the copy.
		lastPlayed = localSong.lastPlayed / 1000
		dateAdded = localSong.dateAdded / 1000
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun equals(song: Any?): Boolean {
		// Any LocalSong, including a HistoryLocalSong, can equal another when their artist numbers
		// match. A non-numeric artist makes hashCode throw.
		if (song is LocalSong) {
			if (song.hashCode() == hashCode()) {
				return true
			}
		}
		return false
	}

	override fun hashCode(): Int {
		return Integer.parseInt(artist)
	}

	companion object {

		@JvmField
		val CREATOR: Parcelable.Creator<LocalSong> = object : Parcelable.Creator<LocalSong> {
			override fun createFromParcel(src: Parcel?): LocalSong {
				val s = LocalSong()

				src?.let {
					// Fields are read in the same order as the other Song creators read them.
					// Changing this order shifts every value that follows.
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
					s.lastPlayed = it.readLong() / 1000
					s.dateAdded = it.readLong() / 1000
				}

				return s
			}

			override fun newArray(size: Int): Array<LocalSong?> {
				return arrayOfNulls(size)
			}
		}
	}
}
