/*
 * Holds one certification record as Moshi decodes it from JSON, with each property bound to its
 * snake_case key, and turns it into the domain entity through toIamportCertInfo. Only name,
 * gender, birth, uniqueKey and uniqueInSite are non-null; every other field may be absent or null
 * in the payload.
 */
package com.dorvira.altoolslogin.data.api.response

import com.dorvira.altoolslogin.domain.entity.IamportCertInfo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.Gender

@JsonClass(generateAdapter = true)
data class IamportCertInfoData(
    @Json(name = "imp_uid") val impUid: String?,
    @Json(name = "merchant_uid") val merchantUid: String?,
    @Json(name = "pg_tid") val pgTid: String?,
    @Json(name = "pg_provider") val pgProvider: String?,
    @Json(name = "name") val name: String,
    @Json(name = "gender") val gender: String,
    @Json(name = "birth") val birth: Int,
    @Json(name = "birthday") val birthday: String?,
    @Json(name = "foreigner") val foreigner: Boolean?,
    @Json(name = "phone") val phone: String?,
    @Json(name = "carrier") val carrier: String?,
    @Json(name = "certified") val certified: Boolean?,
    @Json(name = "certified_at") val certifiedAt: Int?,
    @Json(name = "unique_key") val uniqueKey: String,
    @Json(name = "unique_in_site") val uniqueInSite: String,
    @Json(name = "origin") val origin: String?,
    @Json(name = "foreigner_v2") val foreignerV2: Boolean?,
) {
    /**
     * Copies each field across unchanged except gender and birth. Gender.valueOf matches the
     * exact, case-sensitive constant name and throws IllegalArgumentException for any other
     * string. Multiplying by the Long literal 1000L makes the product a Long, so a birth value of
     * 86400 becomes 86400000 without Int overflow.
     */
    fun toIamportCertInfo(): IamportCertInfo {
        return IamportCertInfo(
            impUid = impUid,
            merchantUid = merchantUid,
            pgTid = pgTid,
            pgProvider = pgProvider,
            name = name,
            gender = Gender.valueOf(gender),
            // birth is given in seconds; the entity takes milliseconds
            birth = birth * 1000L,
            birthday = birthday,
            foreigner = foreigner,
            phone = phone,
            carrier = carrier,
            certified = certified,
            certifiedAt = certifiedAt,
            uniqueKey = uniqueKey,
            uniqueInSite = uniqueInSite,
            origin = origin,
            foreignerV2 = foreignerV2,
        )
    }
}
