/*
 * Pairs a social login type with an optional email and parcels them as the type's constant name
 * followed by the email. The creator rebuilds the type with SnsLoginType.valueOf, so the read must
 * see exactly the name that writeToParcel wrote.
 */
package com.dorvira.altoolslogin.domain.entity

import android.os.Parcel
import android.os.Parcelable
import unnamed.SnsLoginType

data class SocialAccount(
    val type: SnsLoginType,
    val email: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type.name)
        dest.writeString(email)
    }

    class SocialAccountCreator : Parcelable.Creator<SocialAccount> {
        override fun createFromParcel(source: Parcel): SocialAccount = SocialAccount(
            type = SnsLoginType.valueOf(source.readString()!!),
            email = source.readString()
        )

        override fun newArray(size: Int): Array<SocialAccount?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SocialAccount> = SocialAccountCreator()
    }
}
