/*
 * Bridges coroutine channels and flows. collectFlowInternal emits every element received from a
 * channel into a FlowCollector, and the public functions either wrap it or build flows backed by a
 * channel.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private suspend fun <T> FlowCollector<T>.collectFlowInternal(
    channel: ReceiveChannel<T>,
    consume: Boolean
) {
    ensureActive()
    var cause: Throwable? = null
    try {
        for (element in channel) {
            emit(element)
        }
    } catch (e: Throwable) {
        cause = e
        throw e
    } finally {
        // On any exit, when consume is true, the channel is cancelled with the failure cause, or
        // with null after normal completion.
        if (consume) channel.cancelConsumed(cause)
    }
}

public suspend fun <T> FlowCollector<T>.collectUnitResult(channel: ReceiveChannel<T>) {
    collectFlowInternal(channel, true)
}

public fun <T> ReceiveChannel<T>.createBufferedChannelFlow() : Flow<T> = ChannelAsFlow(this, false)

public fun <T> ReceiveChannel<T>.createUnbufferedChannelFlow() : Flow<T> = ChannelAsFlow(this, true)

public fun <T> Flow<T>.produceWithContext(scope: CoroutineScope): ReceiveChannel<T> {
    return asChannelFlow().produceImpl(scope)
}
