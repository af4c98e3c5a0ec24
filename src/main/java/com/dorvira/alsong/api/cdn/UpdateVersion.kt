/*
 * Holds the recommended and forced version strings, both required and non-null.
 */
package com.dorvira.alsong.api.cdn

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateVersion(
    @Json(name = "recommend")
    val recommend: String,
    @Json(name = "forced")
    val forced: String,
)
