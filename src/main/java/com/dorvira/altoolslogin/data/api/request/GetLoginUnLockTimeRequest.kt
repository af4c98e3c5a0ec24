/*
 * Carries one "loginId" string. Because it is a plain class and not a data class, instances
 * compare by identity.
 */
package com.dorvira.altoolslogin.data.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class GetLoginUnLockTimeRequest(
    @Json(name = "loginId") val loginId : String
)
