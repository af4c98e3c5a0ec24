/*
 * Gets the current token, possibly null, and passes it to the callback.
 */
package com.dorvira.altoolslogin

import unnamed.TokenData

suspend fun AltoolsLoginManager.getCurrentTokenCoroutine(
    callback: (result: TokenData?) -> Unit
) {
    val tokenData = getCurrentToken()
    callback(tokenData)
}
