/*
 * Three required string fields, subscription state, expiry time and plan ID, mapped to JSON keys
 * of the same names.
 */
package com.dorvira.alsong.api.billing

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionResultResponse(
    @Json(name = "subscriptionState") val subscriptionState: String,
    @Json(name = "expiryTime") val expiryTime: String,
    @Json(name = "planId") val planId: String
)
