/*
 * Expires the session, then runs the callback once expire returns.
 */
package com.dorvira.altoolslogin

suspend fun AltoolsLoginManager.expireSessionCoroutine(callback: () -> Unit) {
    expire()
    callback()
}
