/*
 * Returns the premium flag reported by the repository's isPremiumStored.
 */
package com.dorvira.altoolslogin

suspend fun AltoolsLoginManager.fetchUserDataCoroutine(): Boolean =
    altoolsUserRepository.isPremiumStored()
