/*
 * Holds an optional id and email from a profile payload; either may be null.
 */
package com.dorvira.altoolslogin.data.api.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetNaverProfileData(
    @Json(name = "id") val id: String?,
    @Json(name = "email") val email: String?
)
