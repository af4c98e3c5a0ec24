/*
 * Carries an input dialog's hint and length bounds through a Parcel. writeToParcel stores hint,
 * minLength and maxLength, and CREATOR reads them back in exactly that order, so reordering only
 * one side would swap the two bounds; the defaults are 0 and Int.MAX_VALUE.
 */
package com.dorvira.alsong.dialog

import android.os.Parcel
import android.os.Parcelable

data class InputConfig(
    val hint: String = "",
    val minLength: Int = 0,
    val maxLength: Int = Int.MAX_VALUE,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(hint)
        dest.writeInt(minLength)
        dest.writeInt(maxLength)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<InputConfig> {
            override fun createFromParcel(parcel: Parcel): InputConfig =
                InputConfig(
                    hint = parcel.readString()!!,
                    minLength = parcel.readInt(),
                    maxLength = parcel.readInt(),
                )

            override fun newArray(size: Int): Array<InputConfig?> = arrayOfNulls(size)
        }
    }
}
