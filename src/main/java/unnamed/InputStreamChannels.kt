/*
 * Turns an InputStream into a ByteReadChannel by launching a writer coroutine that copies the
 * stream into the channel one chunk at a time. Each variant borrows a buffer from a
 * ReleasableValueHolder and returns it when done. The stream is closed in the finally block, and a
 * read failure closes the channel with that error.
 */
package unnamed

import java.io.InputStream
import java.nio.ByteBuffer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.io.ByteReadChannel
import kotlinx.coroutines.io.writer

fun InputStream.toByteBufferChannel(context: CoroutineContext, pool: ReleasableValueHolder<ByteBuffer>): ByteReadChannel {
	return GlobalScope.writer(context, autoFlush = true) {
		val buffer: ByteBuffer = pool.value

		try {
			while (true) {
				buffer.clear()
				// Because this relies on array(), the pooled buffer must be heap-backed. After
				// clear(), this reads into the whole capacity.
				val readBytes = this@toByteBufferChannel.read(buffer.array(), buffer.arrayOffset() + buffer.position(), buffer.remaining())

				if (readBytes < 0) {
					break
				} else if (readBytes != 0) {
					buffer.position(buffer.position() + readBytes)
					// Flipping limits the buffer to the bytes just read, so writeFully sends only
					// those bytes.
					buffer.flip()
					channel.writeFully(buffer)
				}
			}
		} catch (t: Throwable) {
			channel.close(t)
		} finally {
			pool.value = buffer
			this@toByteBufferChannel.close()
		}

	}.channel
}

fun InputStream.toByteArrayChannel(context: CoroutineContext = Dispatchers.IO, pool: ReleasableValueHolder<ByteArray> = ByteArrayPool): ByteReadChannel {
	return GlobalScope.writer(context, autoFlush = true) {
		val byteArray: ByteArray = pool.value

		try {
			while (true) {
				val readBytes = this@toByteArrayChannel.read(byteArray, 0, byteArray.size)

				if (readBytes < 0) {
					break
				} else if (readBytes != 0) {
					// A read of 0 bytes writes nothing and the loop reads again.
					channel.writeFully(byteArray, 0, readBytes)
				}
			}
		} catch (t: Throwable) {
			channel.close(t)
		} finally {
			pool.value = byteArray
			this@toByteArrayChannel.close()
		}

	}.channel
}
