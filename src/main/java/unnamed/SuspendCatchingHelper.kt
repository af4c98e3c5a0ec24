/*
 * Delivers a value into a SendChannel from non-suspending code, reporting the outcome as a
 * ChannelResult rather than throwing.
 */
package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.runBlocking

object SuspendCatchingHelper {
    // Tries a non-suspending send first and falls back to a blocking send
    @OptIn(InternalCoroutinesApi::class)
    @JvmStatic
    fun runSuspendCatching(flowCollectorImpl: SendChannel<Any?>, value: Any?): ChannelResult<Unit> {
        val result = flowCollectorImpl.trySend(value)
        return if (result.isSuccess) {
            ChannelResult.success(Unit)
        } else {
            // Blocks the calling thread until the send completes, so it stalls while the channel
            // stays full.
            runBlocking {
                val sent = runCatching { flowCollectorImpl.send(value) }
                if (sent.isSuccess) {
                    ChannelResult.success(Unit)
                } else {
                    // Any failure, including cancellation or a closed channel, becomes a closed
                    // result carrying the exception.
                    ChannelResult.closed(sent.exceptionOrNull())
                }
            }
        }
    }
}
