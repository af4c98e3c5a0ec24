/*
 * Suspends on isPremiumUser, then passes the resulting premium flag to the callback.
 */
package com.dorvira.altoolslogin

suspend fun AltoolsLoginManager.checkPremiumUserCoroutine(
    callback: (isSubscriber: Boolean) -> Unit
) {
    val isPremium = isPremiumUser()
    callback(isPremium)
}
