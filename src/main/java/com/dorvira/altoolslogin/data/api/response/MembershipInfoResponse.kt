package com.dorvira.altoolslogin.data.api.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.MembershipInfo
import unnamed.MembershipStatus
import unnamed.PayMethod

@JsonClass(generateAdapter = true)
data class MembershipInfoResponse(
    @Json(name = "id") val id: Long,
    @Json(name = "memberId") val memberId: Long,
    @Json(name = "subscription") val subscription: SubscriptionInfoData,
    @Json(name = "startDate") val startDate: String,
    @Json(name = "endDate") val endDate: String,
    @Json(name = "nextPayDate") val nextPayDate: String?,
    @Json(name = "payDay") val payDay: String?,
    @Json(name = "payMethod") val payMethod: String?,
    @Json(name = "status") val status: String,
    @Json(name = "statusChangeDate") val statusChangeDate: String?
) {
    /**
     * valueOf throws IllegalArgumentException unless the string exactly matches a constant name,
     * and the match is case-sensitive, so an unknown status fails the whole mapping; a null
     * payMethod stays null and is never looked up.
     */
    fun toDomain(): MembershipInfo {
        return MembershipInfo(
            id,
            memberId,
            subscription.toDomain(),
            startDate,
            endDate,
            nextPayDate,
            payDay,
            payMethod?.let { PayMethod.valueOf(it) },
            MembershipStatus.valueOf(status),
            statusChangeDate
        )
    }
}
