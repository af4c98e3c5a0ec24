/*
 * Turns a CachedResponse channel into an InputStream. The inner ChannelReader keeps reading the
 * channel into chunks from nextChunk() until it returns -1, then completes the child job and calls
 * finish. Both read overloads go through that reader under the stream's lock. close() releases the
 * channel through CacheFetcher, cancels the child job if it has not completed, and cancels the
 * reader.
 */
package unnamed

import java.io.InputStream
import kotlinx.coroutines.Job

internal class ChannelInputStream(job: Job, private val channel: CachedResponse): InputStream() {

    private var buffer: ByteArray? = null
    private val scope = Job(job)
    private val reader = ChannelReader(job)

    inner class ChannelReader(job: Job): ChunkReader(job) {
        override suspend fun fill() {
            var count = 0
            result = count
            var buffer = nextChunk()
            loop@while (true) {
                // Each read fills the current chunk at offset() for length() bytes. result keeps
                // the last count that was not EOF, so an empty channel leaves it at 0.
                count = channel.read(buffer as ByteArray, offset(), length())
                if (count == -1) break@loop
                result = count
                buffer = nextChunk()
            }
            // Completing the child job here means close() skips cancelling it after a normal end
            // of stream.
            scope.complete()

            finish(count)
        }
    }

    @Synchronized
    override fun read(): Int {
        // A one-byte array is created on the first single-byte read and reused by every later one.
        val byteArray = buffer ?: ByteArray(1).also {
            buffer = it
        }
        val readSize = reader.read(byteArray, 0, 1)
        return if (readSize == -1) {
            -1
        } else if (readSize != 1) {
            throw IllegalStateException("Expected a single byte or EOF. Got $readSize bytes.")
        } else {
            // Masks the signed byte into 0..255, so byte -1 becomes 255 and -1 stays free to mean
            // EOF.
            byteArray[0].toInt().and(255)
        }
    }

    @Synchronized
    override fun read(dst: ByteArray?, offset: Int, length: Int): Int {
        return reader.read(dst!!, offset, length)
    }

    override fun available(): Int {
        return channel.remaining()
    }

    @Synchronized
    override fun close() {
        super.close()

        CacheFetcher.close(channel)
        if (!scope.isCompleted) {
            scope.cancel()
        }
        reader.cancel()
    }

}
