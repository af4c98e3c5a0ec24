package com.dorvira.altoolslogin

/**
 * If fetchLoginStateInternal throws, the exception propagates and the callback never runs.
 */
suspend fun AltoolsLoginManager.fetchLoginStateCoroutine(callback: (result: LoginState) -> Unit) {
    val loginState = fetchLoginStateInternal()
    callback(loginState)
}
