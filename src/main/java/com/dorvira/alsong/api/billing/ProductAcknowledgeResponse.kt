/*
 * Response body pairing required status and message strings with a nested
 * SubscriptionResultResponse under the key result.
 */
package com.dorvira.alsong.api.billing

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductAcknowledgeResponse(
    @Json(name = "status") val status: String,
    @Json(name = "message") val message: String,
    @Json(name = "result") val result: SubscriptionResultResponse
)
