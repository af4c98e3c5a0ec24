/*
 * Holds the loginId string sent when checking for a member by email.
 */
package com.dorvira.altoolslogin.data.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CheckMemberByEmailRequest(
    @Json(name = "loginId")
    val loginId: String
)
