/*
 * A singleton collector that sets the analytics user ID from the login state: the account id when
 * logged in, and null when not logged in.
 */
package com.dorvira.alsong.main

import com.dorvira.altoolslogin.AltoolsUserData
import unnamed.Analytics
import kotlinx.coroutines.flow.FlowCollector

object LoginStateCollector : FlowCollector<AltoolsUserData> {
    override suspend fun emit(value: AltoolsUserData) {
        updateLoginState(value)
    }

    suspend fun updateLoginState(loggedIn: AltoolsUserData) {
        when (loggedIn) {
            is AltoolsUserData.LoggedIn -> Analytics.setUserId(loggedIn.id)
            AltoolsUserData.NotLoggedIn -> Analytics.setUserId(null)
        }
    }
}
