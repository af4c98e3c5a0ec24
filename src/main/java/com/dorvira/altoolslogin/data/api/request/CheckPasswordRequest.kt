/*
 * Request body holding one password string under the JSON name "password".
 */
package com.dorvira.altoolslogin.data.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckPasswordRequest(
    @Json(name = "password")
    val password: String
)
