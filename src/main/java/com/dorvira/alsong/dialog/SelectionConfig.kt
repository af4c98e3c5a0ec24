/*
 * Carries a list of selectable strings and a SelectionMode through a Parcel. The list is written
 * first and the mode then writes its own fields, so createFromParcel must read the list before
 * passing the same parcel to SelectionMode.CREATOR.
 */
package com.dorvira.alsong.dialog

import android.os.Parcel
import android.os.Parcelable

data class SelectionConfig(
    val items: List<String> = emptyList(),
    val selectionMode: SelectionMode = SelectionMode.LIST,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(items)
        selectionMode.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SelectionConfig> {
            override fun createFromParcel(parcel: Parcel): SelectionConfig =
                SelectionConfig(
                    items = parcel.createStringArrayList()!!,
                    selectionMode = SelectionMode.CREATOR.createFromParcel(parcel),
                )

            override fun newArray(size: Int): Array<SelectionConfig?> = arrayOfNulls(size)
        }
    }
}
