/*
 * A Song subtype that carries an extra string, extraInfo, through a Parcel. writeToParcel writes
 * Song's fields and then extraInfo, and Creator reads them back in the same order. Equality and
 * hashing rest on the artist field parsed as an integer.
 */
package com.dorvira.alsong.common

import android.os.Parcel
import android.os.Parcelable

class BugsSong : Song() {
	var extraInfo: String? = null

	override fun describeContents(): Int {
		return 0
	}

	override fun equals(song: Any?): Boolean {
		if (song is BugsSong) {
			// Two BugsSong values are equal when their artist strings parse to the same number,
			// e.g. "7" and "07".
			if (song.hashCode() == hashCode()) {
				return true
			}
		}
		return false
	}

	override fun hashCode(): Int {
		// A non-numeric artist makes parseInt throw NumberFormatException.
		return Integer.parseInt(artist)
	}

	override var displayName: String
		get() = super.displayName
		set(title) {
			super.displayName = title
		}

	override fun writeToParcel(dst: Parcel, flags: Int) {
		super.writeToParcel(dst, flags)
		// Written last, so createFromParcel must read it after all of Song's fields.
		dst.writeString(extraInfo)
	}

	companion object {
		@JvmField
		val CREATOR: Creator = Creator()
	}

	class Creator : Parcelable.Creator<BugsSong> {

		override fun createFromParcel(src: Parcel?): BugsSong {
			val s = BugsSong()
			// A null parcel returns a song with default field values.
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
				// The stored value is divided by 1000, so 90000 read here becomes 90.
				s.lastPlayed = it.readLong() / 1000
				s.dateAdded = it.readLong() / 1000
				s.extraInfo = it.readString()
			}
			return s
		}

		override fun newArray(size: Int): Array<BugsSong?> {
			return arrayOfNulls(size)
		}
	}
}
