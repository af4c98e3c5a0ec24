/*
 * Holds a request body of six strings and one boolean, local, each serialized under a JSON key
 * equal to its property name; none may be null.
 */
package com.dorvira.altoolslogin.data.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CertRequestData(
    @Json(name = "impUid")
    val impUid: String,
    @Json(name ="birthDay")
    val birthDay: String,
    @Json(name ="gender")
    val gender: String,
    @Json(name ="vendor")
    val vendor: String,
    @Json(name ="local")
    val local: Boolean,
    @Json(name ="di")
    val di: String,
    @Json(name ="ci")
    val ci: String,
)
