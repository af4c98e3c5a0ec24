/*
 * Models the two login states the view can show: a signed-out singleton and a record of the
 * account's identity and flags.
 */
package com.dorvira.altoolslogin

import androidx.annotation.Keep

@Keep
sealed class AltoolsUserData {
    @Keep
    object NotLoggedIn : AltoolsUserData()
    @Keep
    data class LoggedIn(
        val id: Long,
        val loginId: String,
        val userName: String,
        val premium: Boolean,
        val isAiSubscriber: Boolean,
        val passwordExpired: Boolean
    ) : AltoolsUserData()
}
