/*
 * Holds a password change body: three required password strings and an optional refresh token that
 * may be null.
 */
package com.dorvira.altoolslogin.data.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ChangePasswordRequest(
  @Json(name = "password")
  val password: String,
  @Json(name = "newPassword")
  val newPassword: String,
  @Json(name = "confirmPassword")
  val confirmPassword: String,
  @Json(name = "refreshToken")
  val refreshToken: String?,
)
