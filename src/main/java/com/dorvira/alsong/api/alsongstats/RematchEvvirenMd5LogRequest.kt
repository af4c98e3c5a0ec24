/*
 * Holds a nullable MD5 string plus new and previous integer IDs, mapped to fixed JSON key names.
 */
package com.dorvira.alsong.api.alsongstats

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RematchEvvirenMd5LogRequest(
    @Json(name = "md5") val md5: String?,
    @Json(name = "newEvvirenID") val newEvvirenId: Int,
    @Json(name = "prevEvvirenID") val prevEvvirenId: Int
)
