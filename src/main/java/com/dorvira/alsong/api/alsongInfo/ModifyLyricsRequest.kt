/*
 * Describes the JSON body of a lyric modification request. Moshi's generated adapter reads and
 * writes it, using the JSON name given here for each constructor parameter.
 */
package com.dorvira.alsong.api.alsongInfo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * md5, registerEmail, registerUrl, registerPhoneNumber, registerComment and version have defaults,
 * so JSON may omit them; every other property must be present.
 */
@JsonClass(generateAdapter = true)
data class ModifyLyricsRequest(
    @Json(name = "md5") val md5: String? = null,
    @Json(name = "registerName") val registerName: String,
    @Json(name = "registerEmail") val registerEmail: String? = null,
    @Json(name = "registerUrl") val registerUrl: String? = null,
    @Json(name = "registerPhoneNumber") val registerPhoneNumber: String? = null,
    @Json(name = "registerComment") val registerComment: String? = null,
    @Json(name = "filename") val filename: String,
    @Json(name = "title") val title: String,
    @Json(name = "artist") val artist: String,
    @Json(name = "album") val album: String,
    @Json(name = "lyricId") val lyricId: Long,
    @Json(name = "lyric") val lyric: String,
    @Json(name = "playtime") val playtime: Long,
    @Json(name = "version") val version: String = "android"
)
