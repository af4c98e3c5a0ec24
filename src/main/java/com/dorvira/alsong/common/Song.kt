/*
 * Abstract Parcelable song holding media metadata, with two timestamp setters that scale by 1000
 * and a display name that falls back to the file name. Subclasses supply the rest of Parcelable,
 * while writeToParcel flattens the fields in one fixed order.
 */
package com.dorvira.alsong.common

import android.os.Parcel
import android.os.Parcelable
import org.apache.commons.io.FilenameUtils
import org.apache.commons.lang3.StringUtils

abstract class Song : Parcelable {

    var trackNumber: Int = 0
    var mediaId: Long = 0L
    var albumArtUri: String? = null
    var lastPlayed: Long = 0L
        set(datetime) {
            // Each assignment multiplies by 1000, so setting 1700 stores 1700000.
            field = datetime * 1000
        }
    var dateAdded: Long = 0L
        set(datetime) {
            field = datetime * 1000
        }

    var artist: String = ""
    open var displayName: String = ""
        get() {
            // A blank name, such as "" or spaces, yields the file's base name: "/music/a.mp3"
            // gives "a".
            if (StringUtils.isBlank(field)) {
                return FilenameUtils.getBaseName(filePath)
            }
            return field
        }
    var filePath: String = ""
    var album: String = ""
    var albumArtist: String = ""
    var composer: String = ""
    var title: String = ""

    override fun toString(): String {
        return "${artist}_${title}"
    }


    /**
     * Any reader must take the values back in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(artist)
        dest.writeString(displayName)
        dest.writeString(filePath)
        dest.writeString(album)
        dest.writeString(albumArtist)
        dest.writeString(composer)
        dest.writeString(title)
        dest.writeInt(trackNumber)
        dest.writeLong(mediaId)
        dest.writeString(albumArtUri)
        dest.writeLong(lastPlayed)
        dest.writeLong(dateAdded)
    }
}
