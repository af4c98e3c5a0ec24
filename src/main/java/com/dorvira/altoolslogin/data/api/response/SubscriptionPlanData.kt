/*
 * Describes one subscription plan as received from the API, and its adapter requires every field
 * to be present and non-null.
 */
package com.dorvira.altoolslogin.data.api.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionPlanData(
    @Json(name = "id") val id: Long,
    @Json(name = "code") val code: String,
    @Json(name = "name") val name: String,
    @Json(name = "price") val price: Int,
    @Json(name = "intervalMonth") val intervalMonth: Int
)
