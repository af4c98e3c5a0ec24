/*
 * Parcelable pair of a social sign-in token and an optional authorization code.
 */
package com.dorvira.altoolslogin.domain.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SocialToken(
    val authorizationToken: String,
    val authorizationCode: String? = null
) : Parcelable
