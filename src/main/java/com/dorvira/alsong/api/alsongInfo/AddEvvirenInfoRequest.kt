/*
 * Request body with seven nullable strings, where the @Json names set the wire keys, so evvirenId
 * is sent as evvirenID.
 */
package com.dorvira.alsong.api.alsongInfo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddEvvirenInfoRequest(
    @Json(name = "md5") val md5: String?,
    @Json(name = "evvirenID") val evvirenId: String?,
    @Json(name = "title") val title: String?,
    @Json(name = "artist") val artist: String?,
    @Json(name = "album") val album: String?,
    @Json(name = "diskNo") val diskNo: String?,
    @Json(name = "trackNo") val trackNo: String?
)
