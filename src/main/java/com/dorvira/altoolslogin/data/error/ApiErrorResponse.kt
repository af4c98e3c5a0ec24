/*
 * Holds the numeric code and optional message parsed from an API error JSON body.
 */
package com.dorvira.altoolslogin.data.error

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ApiErrorResponse(
    @Json(name = "code")
    val code: Int,
    @Json(name = "message")
    val message: String?,
)
