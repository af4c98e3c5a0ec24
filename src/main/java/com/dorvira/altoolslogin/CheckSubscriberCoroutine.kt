/*
 * Checks subscriber status by passing userId as the subscription service code.
 */
package com.dorvira.altoolslogin

suspend fun AltoolsLoginManager.checkSubscriberCoroutine(
    userId: String,
    onError: (Throwable) -> Unit,
    onResult: (isSubscriber: Boolean) -> Unit,
) {
    val isSubscriber = try {
        isAltoolsSubscriber(subscriptionServiceCode = userId)
    } catch (e: Throwable) {
        onError(e)
        // Any Throwable goes to onError, and this early return keeps onResult from also running.
        return
    }
    onResult(isSubscriber)
}
