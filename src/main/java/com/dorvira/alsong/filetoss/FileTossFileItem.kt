/*
 * A file entry that can be passed between components in a Parcel; its category is sent as its enum
 * name and rebuilt through FileCategory.fromString.
 */
package com.dorvira.alsong.filetoss

import android.os.Parcel
import android.os.Parcelable

class FileTossFileItem(
	var id: String? = null,
	var name: String? = null,
	var path: String? = null,
	var fileCategory: FileTossCategories.FileCategory? = null,
	var totalSize: Long = 0L
) : Parcelable {
	override fun describeContents() = 0
	
	/**
	 * The field order here must match the read order in createFromParcel, since a Parcel is read
	 * back by position.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(id)
		dest.writeString(name)
		dest.writeString(path)
		dest.writeString(fileCategory?.name)
		dest.writeLong(totalSize)
	}
	
	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<FileTossFileItem> {
			override fun createFromParcel(source: Parcel) = FileTossFileItem(
				source.readString(),
				source.readString(),
				source.readString(),
				FileTossCategories.FileCategory.fromString(source.readString() ?: ""),
				source.readLong()
			)
			
			override fun newArray(size: Int): Array<FileTossFileItem?> = arrayOfNulls(size)
		}
	}
}
