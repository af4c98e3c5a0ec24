/*
 * Carries an Apple sign-in result made of an ID token, a code and an optional email. It sends
 * these through Android Parcels with a hand-written creator that reads the fields in the same
 * order writeToParcel writes them.
 */
package com.dorvira.altoolslogin.domain.entity

import android.os.Parcel
import android.os.Parcelable

data class AppleLoginData(
    val idToken: String,
    val code: String,
    val email: String?,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppleLoginData> = AppleLoginDataCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(idToken)
        dest.writeString(code)
        dest.writeString(email)
    }

    class AppleLoginDataCreator : Parcelable.Creator<AppleLoginData> {
        /**
         * idToken and code are asserted non-null on read, so a parcel that holds null for either
         * one throws.
         */
        override fun createFromParcel(source: Parcel): AppleLoginData = AppleLoginData(
            idToken = source.readString()!!,
            code = source.readString()!!,
            email = source.readString(),
        )

        override fun newArray(size: Int): Array<AppleLoginData?> = arrayOfNulls(size)
    }
}
