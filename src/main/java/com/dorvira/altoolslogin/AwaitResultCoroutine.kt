package com.dorvira.altoolslogin

/**
 * Returns the awaited value untyped, so callers must cast it themselves.
 */
suspend fun DeferredResult.awaitResultCoroutine(): Any? {
    return await()
}
