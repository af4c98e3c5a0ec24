/*
 * Carries a dialog button's label and click callback through a Parcel: the label goes in as a
 * string, the callback as a Serializable, and CREATOR reads them back in that same order.
 */
package com.dorvira.alsong.dialog

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class ButtonConfig(
    val text: String = "",
    val onClick: (String?) -> Unit = {},
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        dest.writeString(text)
        dest.writeSerializable(onClick as Serializable)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ButtonConfig> {
            override fun createFromParcel(parcel: Parcel): ButtonConfig {
                // readString() is asserted non-null, so a parcel whose first entry is a null
                // string throws here.
                val text = parcel.readString()!!

                val onClick = parcel.readSerializable() as (String?) -> Unit

                return ButtonConfig(
                    text = text,
                    onClick = onClick,
                )
            }

            override fun newArray(size: Int): Array<ButtonConfig?> = arrayOfNulls(size)
        }
    }
}
