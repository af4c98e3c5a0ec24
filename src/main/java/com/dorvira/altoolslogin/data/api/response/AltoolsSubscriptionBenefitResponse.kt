/*
 * Holds the decoded subscription-benefit payload: a required benefit flag and an optional
 * subscription, which may be null.
 */
package com.dorvira.altoolslogin.data.api.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AltoolsSubscriptionBenefitResponse(
    @param:Json(name = "isBenefitProvided")
    val isBenefitProvided: Boolean,
    @param:Json(name = "subscription")
    val subscription: AltoolsSubscriptionResponse?,
)
