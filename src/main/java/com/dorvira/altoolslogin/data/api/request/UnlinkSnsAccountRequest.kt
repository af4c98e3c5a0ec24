/*
 * JSON body naming the SNS type whose link should be removed.
 */
package com.dorvira.altoolslogin.data.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UnlinkSnsAccountRequest(
    @Json(name = "snsType")
    val snsType: String
)
