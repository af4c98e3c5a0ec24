/*
 * Holds a video URI plus name, album, artist and date-added values, and makes it Parcelable.
 * writeToParcel hands the URI to Uri's own writer and VideoCreator reads it back through
 * Uri.CREATOR, so both sides must stay in step.
 */
package com.dorvira.alsong.common

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class Video(
    val image: Uri
) : Parcelable {

    var name: String = ""
    var album: String = ""
    var artist: String = ""
    var dateAdded: Long = 0

    override fun describeContents(): Int {
        return 0
    }

    // Only the URI is parcelled; the other fields start empty after unparcelling.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        image.writeToParcel(parcel, flags)
    }

    class VideoCreator : Parcelable.Creator<Video> {
        override fun createFromParcel(source: Parcel?): Video {
            val imageUri = Uri.CREATOR.createFromParcel(source)
            return Video(imageUri)
        }

        override fun newArray(size: Int): Array<Video?> {
            // A negative size is clamped to 0 before arrayOfNulls is called.
            return arrayOfNulls(size.coerceAtLeast(0))
        }
    }

    companion object {
        @JvmField
        val CREATOR: VideoCreator = VideoCreator()
    }
}
