/*
 * Fetches the login state and passes it to the callback; if the fetch throws, the callback never
 * runs.
 */
package com.dorvira.altoolslogin

import com.dorvira.altoolslogin.domain.entity.LoginStateResult

suspend fun AltoolsLoginManager.fetchLoginStateCoroutine(callback: (result: LoginStateResult) -> Unit) {
    val loginState = fetchLoginStateInternal()
    callback(loginState)
}
