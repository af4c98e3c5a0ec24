/*
 * Request body with package name, product ID and purchase token, all required non-null strings
 * under identical JSON keys.
 */
package com.dorvira.alsong.api.billing

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductAcknowledgeRequest(
    @Json(name = "packageName") val packageName: String,
    @Json(name = "productId") val productId: String,
    @Json(name = "purchaseToken") val purchaseToken: String
)
