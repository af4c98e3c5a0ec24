/*
 * Two selection modes that can travel in a Parcel: each constant is written as its name and
 * rebuilt with valueOf.
 */
package com.dorvira.alsong.dialog

import android.os.Parcel
import android.os.Parcelable

enum class SelectionMode : Parcelable {
    LIST, RADIO;

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SelectionMode> {
            override fun createFromParcel(parcel: Parcel): SelectionMode {
                // A null or unknown name throws here rather than falling back to a default mode.
                return SelectionMode.valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<SelectionMode?> {
                return arrayOfNulls(size)
            }
        }
    }
}
