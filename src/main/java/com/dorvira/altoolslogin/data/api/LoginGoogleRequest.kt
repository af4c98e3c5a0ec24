/*
 * Holds the four string fields of a Google login request, each written under a JSON key matching
 * its property name.
 */
package com.dorvira.altoolslogin.data.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginGoogleRequest(
    @Json(name = "grant_type")
    val grant_type: String,

    @Json(name = "client_id")
    val client_id: String,

    @Json(name = "client_secret")
    val client_secret: String,

    @Json(name = "code")
    val code: String,
)
