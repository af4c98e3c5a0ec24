/*
 * Holds a word list and an asterisk count, mapped to snake_case JSON keys for Moshi.
 */
package com.dorvira.alsong.domain.lyric

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MaliciousWords(
    @Json(name = "asterisk_count")
    val asteriskCount: Int,
    @Json(name = "malicious_words")
    val maliciousWords: List<String>,
)
