/*
 * Runs fetch, then extracts the outcome into a Result of value or HTTP error.
 */
package unnamed

suspend fun <T : Any> CachedResponse<T>.fetchResult(): Result<T, HttpErrors> = fetch().extract()
