/*
 * Logs out, then invokes the callback only after logout returns normally.
 */
package com.dorvira.altoolslogin

suspend fun AltoolsLoginManager.logoutCoroutine(
    callback: () -> Unit,
) {
    logout()
    callback()
}
