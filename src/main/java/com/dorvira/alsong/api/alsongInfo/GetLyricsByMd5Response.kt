/*
 * Holds the decoded response of a lyrics lookup by MD5, with eight required fields and ten
 * registrant detail fields that may be absent. Moshi builds this class's adapter from the
 * annotations. Each optional field defaults to null, so a missing key leaves it null and does not
 * cause a failure. toLegacyJson carries every value over unchanged into the legacy JSON type.
 */
package com.dorvira.alsong.api.alsongInfo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetLyricsByMd5Response(
    @Json(name = "lyricId") val lyricId: Int,
    @Json(name = "registDate") val registDate: String,
    @Json(name = "title") val title: String,
    @Json(name = "artist") val artist: String,
    @Json(name = "album") val album: String,
    @Json(name = "countGood") val countGood: Int,
    @Json(name = "countBad") val countBad: Int,
    @Json(name = "lyric") val lyric: String,
    @Json(name = "registerFirstName") val registerFirstName: String? = null,
    @Json(name = "registerName") val registerName: String? = null,
    @Json(name = "registerFirstEmail") val registerFirstEmail: String? = null,
    @Json(name = "registerEmail") val registerEmail: String? = null,
    @Json(name = "registerFirstUrl") val registerFirstUrl: String? = null,
    @Json(name = "registerUrl") val registerUrl: String? = null,
    @Json(name = "registerFirstPhone") val registerFirstPhone: String? = null,
    @Json(name = "registerPhone") val registerPhone: String? = null,
    @Json(name = "registerFirstComment") val registerFirstComment: String? = null,
    @Json(name = "registerComment") val registerComment: String? = null
) {
    /**
     * Copies all eighteen fields by name with no conversion; a field added to this class is not
     * carried over until it is also passed here.
     */
    fun toLegacyJson(): GetLyricsByMd5ResponseForLegacyJson = GetLyricsByMd5ResponseForLegacyJson(
        lyricId = lyricId,
        registDate = registDate,
        title = title,
        artist = artist,
        album = album,
        countGood = countGood,
        countBad = countBad,
        lyric = lyric,
        registerFirstName = registerFirstName,
        registerName = registerName,
        registerFirstEmail = registerFirstEmail,
        registerEmail = registerEmail,
        registerFirstUrl = registerFirstUrl,
        registerUrl = registerUrl,
        registerFirstPhone = registerFirstPhone,
        registerPhone = registerPhone,
        registerFirstComment = registerFirstComment,
        registerComment = registerComment
    )
}
