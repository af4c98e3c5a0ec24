/*
 * Returns input unchanged when detached caching is disabled; otherwise launches a writer keyed by
 * the request that fetches into input, failing input on error, and returns the key.
 */
package unnamed

internal fun CoroutineContextProvider.dispatchRequest(
    input: CachedResponse,
    request: RequestData,
): CachedResponse {
    if (DetachedRequestCache.isDisabled()) return input
    val key = CacheKeyFactory.create(request)
    launchWriter(channel = key) {
        try {
            CacheFetcher.fetch(input, key)
        } catch (t: Throwable) {
            input.fail(t)
        }
    }
    return key
}
