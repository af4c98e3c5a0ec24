/*
 * Holds one subscription record as read from JSON: ids, plan, start and end dates kept as strings,
 * status and flags. The nullable fields may be absent or null. The JSON adapter requires the
 * others.
 */
package com.dorvira.altoolslogin.data.api.response

import com.dorvira.altoolslogin.domain.entity.AltoolsSubscriptionStatus
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AltoolsSubscriptionResponse(
    @param:Json(name = "id")
    val id: Long,
    @param:Json(name = "memberId")
    val memberId: Long,
    @param:Json(name = "subscriptionPlan")
    val subscriptionPlan: SubscriptionPlanData,
    @param:Json(name = "startDate")
    val startDate: String,
    @param:Json(name = "endDate")
    val endDate: String,
    @param:Json(name = "nextPayDate")
    val nextPayDate: String?,
    @param:Json(name = "payDay")
    val payDay: Int?,
    @param:Json(name = "status")
    val status: AltoolsSubscriptionStatus,
    @param:Json(name = "statusChangeDate")
    val statusChangeDate: String?,
    @param:Json(name = "isFirstJoin")
    val isFirstJoin: Boolean,
    @param:Json(name = "isCancelablePayment")
    val isCancelablePayment: Boolean?,
)
