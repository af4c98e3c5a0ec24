/*
 * Suspends until the deferred completes, then returns its value untyped or rethrows its failure.
 */
package com.dorvira.altoolslogin

import kotlinx.coroutines.Deferred

suspend fun Deferred<*>.awaitResultCoroutine(): Any? {
    return await()
}
