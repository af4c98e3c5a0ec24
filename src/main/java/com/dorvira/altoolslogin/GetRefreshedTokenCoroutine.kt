/*
 * Obtains a refreshed token, which may be null, and delivers it to the callback.
 */
package com.dorvira.altoolslogin

import unnamed.TokenData

suspend fun AltoolsLoginManager.getRefreshedTokenCoroutine(
    callback: (result: TokenData?) -> Unit
) {
    val tokenData = getRefreshedToken()
    callback(tokenData)
}
