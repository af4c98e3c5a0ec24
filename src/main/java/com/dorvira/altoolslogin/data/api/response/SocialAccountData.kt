/*
 * Holds one linked social account as received and converts it to the domain SocialAccount, where a
 * type that does not exactly match an SnsLoginType constant name becomes UNKNOWN.
 */
package com.dorvira.altoolslogin.data.api.response

import com.dorvira.altoolslogin.domain.entity.SocialAccount
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.SnsLoginType

@JsonClass(generateAdapter = true)
data class SocialAccountData(
    @Json(name = "type") val type: String,
    @Json(name = "email") val email: String?
) {
    fun toSocialAccount() = SocialAccount(
        type = runCatching { SnsLoginType.valueOf(type) }.getOrElse { SnsLoginType.UNKNOWN },
        email = email
    )
}
