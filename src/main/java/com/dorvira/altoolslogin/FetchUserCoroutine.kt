/*
 * Returns the repository's subscription check, passing userId as the product code.
 */
package com.dorvira.altoolslogin

suspend fun AltoolsLoginManager.fetchUserCoroutine(userId: String): Boolean =
    altoolsUserRepository.isSubscribed(productCode = userId)
