/*
 * Holds identity certification details and moves them through Android Parcels with a manual writer
 * and creator that must stay in step field by field. Strings are written directly, gender as its
 * constant name and birth as a long. Each nullable Boolean or Int is written as a presence flag
 * followed by its value. createDefault builds an instance in which every field, nullable ones
 * included, holds a non-null value.
 */
package com.dorvira.altoolslogin.domain.entity

import android.os.Parcel
import android.os.Parcelable
import unnamed.Gender

data class IamportCertInfo(
    val impUid: String?,
    val merchantUid: String?,
    val pgTid: String?,
    val pgProvider: String?,
    /**
     * 사용자의 성명
     */
    val name: String,
    /**
     * 사용자의 성별
     */
    val gender: Gender,
    /**
     * 사용자의 생일
     */
    val birth: Long,
    /**
     * 사용자의 생일 / Example: "19800101"
     */
    val birthday: String?,
    /**
     * 외국인 여부
     */
    val foreigner: Boolean?,
    /**
     * 사용자의 휴대폰번호
     */
    val phone: String?,
    /**
     * 통신사 / Example: "SKT/KTF/LGT/KTM/LGM/SKM/Foreigner"
     */
    val carrier: String?,
    /**
     * 본인인증 여부
     */
    val certified: Boolean?,
    /**
     * 본인인증 시점
     */
    val certifiedAt: Int?,
    /**
     * 빈 값일 수 있습니다. (본인확인 연계정보)
     */
    val uniqueKey: String,
    /**
     * 빈 값일 수 있습니다. (본인확인 중복가입확인정보)
     */
    val uniqueInSite: String,
    val origin: String?,
    val foreignerV2: Boolean?,
) : Parcelable {

    companion object IamportCertInfoCompanion {
        @JvmField
        val CREATOR: Parcelable.Creator<IamportCertInfo> = IamportCertInfoCreator()

        /**
         * Because every optional field is set here, writeToParcel takes the presence-flag branch
         * for all four flagged fields. The gender round-trips through the name of Gender.MALE.
         */
        fun createDefault(): IamportCertInfo = IamportCertInfo(
            impUid = "",
            merchantUid = "",
            pgTid = "",
            pgProvider = "",
            name = "",
            gender = Gender.MALE,
            birth = 0L,
            birthday = "",
            foreigner = true,
            phone= "",
            carrier = "",
            certified = true,
            certifiedAt = 0,
            uniqueKey = "",
            uniqueInSite = "",
            origin = "",
            foreignerV2 = true,
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(impUid)
        dest.writeString(merchantUid)
        dest.writeString(pgTid)
        dest.writeString(pgProvider)
        dest.writeString(name)
        dest.writeString(gender.name)
        dest.writeLong(birth)
        dest.writeString(birthday)
        // Nullable Boolean encoding: null writes a single int 0, and any other value writes 1
        // followed by the value. For example, false writes 1,0 and true writes 1,1. certified,
        // certifiedAt and foreignerV2 use the same scheme.
        if (foreigner == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (foreigner) 1 else 0)
        }
        dest.writeString(phone)
        dest.writeString(carrier)
        if (certified == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (certified) 1 else 0)
        }
        if (certifiedAt == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(certifiedAt)
        }
        dest.writeString(uniqueKey)
        dest.writeString(uniqueInSite)
        dest.writeString(origin)
        if (foreignerV2 == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (foreignerV2) 1 else 0)
        }
    }

    class IamportCertInfoCreator : Parcelable.Creator<IamportCertInfo> {
        /**
         * Reads fields in exactly the order writeToParcel wrote them, so adding, removing or
         * moving a field on only one side shifts every later read. Each flagged field reads its
         * presence int first and reads the value int only when that int is nonzero, so a null uses
         * one int and a value uses two. name, gender, uniqueKey and uniqueInSite are asserted
         * non-null, so a null string for any of them throws.
         */
        override fun createFromParcel(source: Parcel): IamportCertInfo = IamportCertInfo(
            impUid = source.readString(),
            merchantUid = source.readString(),
            pgTid = source.readString(),
            pgProvider = source.readString(),
            name = source.readString()!!,
            gender = Gender.valueOf(source.readString()!!),
            birth = source.readLong(),
            birthday = source.readString(),
            foreigner = if (source.readInt() == 0) null else source.readInt() != 0,
            phone = source.readString(),
            carrier = source.readString(),
            certified = if (source.readInt() == 0) null else source.readInt() != 0,
            certifiedAt = if (source.readInt() == 0) null else source.readInt(),
            uniqueKey = source.readString()!!,
            uniqueInSite = source.readString()!!,
            origin = source.readString(),
            foreignerV2 = if (source.readInt() == 0) null else source.readInt() != 0,
        )

        override fun newArray(size: Int): Array<IamportCertInfo?> = arrayOfNulls(size)
    }
}
