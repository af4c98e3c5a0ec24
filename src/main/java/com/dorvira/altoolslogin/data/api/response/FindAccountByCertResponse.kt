/*
 * Decoded account-lookup result that converts itself into the domain FindAccountByCertResult.
 */
package com.dorvira.altoolslogin.data.api.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.FindAccountByCertResult

@JsonClass(generateAdapter = true)
data class FindAccountByCertResponse(
    @param:Json(name = "loginId") val loginId: String?,
    @param:Json(name = "socialAccountList") val socialAccountList: List<SocialAccountData>,
) {
    /**
     * Maps each entry with toSocialAccount and keeps list order, so an empty list stays empty.
     */
    fun toDomain(): FindAccountByCertResult = FindAccountByCertResult(
        loginId,
        socialAccountList.map { it.toSocialAccount() },
    )
}
