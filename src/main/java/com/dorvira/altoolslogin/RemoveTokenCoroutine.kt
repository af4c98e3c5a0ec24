/*
 * Suspends until removeToken completes, with no result and no callback.
 */
package com.dorvira.altoolslogin

suspend fun AltoolsLoginManager.removeTokenCoroutine() {
    removeToken()
}
