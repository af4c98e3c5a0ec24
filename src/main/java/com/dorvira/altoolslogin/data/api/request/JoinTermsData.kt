/*
 * Four required boolean flags, serialized under the keys age, document, collect and marketing.
 * JoinRequest carries one of these as its terms field.
 */
package com.dorvira.altoolslogin.data.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JoinTermsData(
    @Json(name = "age")
    val age: Boolean,
    @Json(name = "document")
    val document: Boolean,
    @Json(name = "collect")
    val collect: Boolean,
    @Json(name = "marketing")
    val marketing: Boolean,
)
