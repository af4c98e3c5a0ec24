/*
 * Reads an HTTP call's whole response body into a byte array and wraps it with the original
 * client, request and response as a CachedHttpCall.
 */
package unnamed

abstract class ByteResponseFetcher {
    companion object {
        suspend fun fetchBytes(call: HttpClientCall): CachedHttpCall {
            val channel = call.response.content
            val body = channel.readRemaining()
            val responseBytes = body.readBytes()
            return CachedHttpCall(call.client, call.request, call.response, responseBytes)
        }
    }
}
