/*
 * Copies up to limit bytes from a CachedResponse into a StreamDecoder and returns the count
 * copied. transferChecked adds guards and a direct path between two BufferedChannels. Otherwise,
 * and in transfer, the copy runs through transferLoop using one pooled buffer per call.
 */
package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

object StreamTransfer {

    suspend fun transfer(source: CachedResponse, sink: StreamDecoder, limit: Long): Long {
        val length = transferLoop(source, sink, limit)
        return length
    }

    suspend fun transferChecked(source: CachedResponse, sink: StreamDecoder, limit: Long): Long {
        // Source and sink must be different objects; a zero limit returns before any buffer is
        // borrowed.
        require(source !== sink)
        if (limit == 0L) {
            return 0L
        }

        if (source is BufferedChannel && sink is BufferedChannel) {
            // Direct copy between two buffered channels
            val copiedBytes = sink.copyDirect(source, limit, null)
            return copiedBytes
        } else {
            // Default implementation for all other sources
            val copiedBytes = transferLoop(source, sink, limit)
            return copiedBytes
        }
    }

    suspend fun transferLoop(source: CachedResponse, sink: StreamDecoder, limit: Long): Long {
        var copied: Long = 0
        val buffer = PooledBuffer.pool.borrow() as PooledBuffer
        // Whether to flush is decided once, from the sink's readiness before copying starts.
        val needFlush = !sink.isReady()

        try {
            while (limit - copied != 0L) {
                // Each pass reads at most the remaining limit; e.g. capacity 4096 and limit 5000
                // allows 4096, then 904.
                val toCopy = minOf(buffer.capacity.toLong(), limit - copied)
                buffer.resetForWrite(toCopy.toInt())

                val written = source.readAvailable(buffer)
                if (written == -1) {
                    break
                }

                // Write the bytes just read to the sink
                suspendCoroutineUninterceptedOrReturn<Any?> { sink.decodeStream(buffer, it) }

                copied += written

                // Flush once the source has nothing more buffered
                if (needFlush && source.availableForRead == 0) {
                    sink.flush()
                }
            }

            return copied
        } catch (th: Throwable) {
            sink.handleThrowable(th)
            throw th
        } finally {
            buffer.release(PooledBuffer.pool)
        }
    }
}
