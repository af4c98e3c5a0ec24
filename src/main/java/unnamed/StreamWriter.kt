/*
 * Sends a response body to an output stream, choosing how to write by the body's kind.
 */
package unnamed

import java.io.OutputStream
import kotlin.coroutines.CoroutineContext

abstract class StreamWriter {

    companion object {

        @JvmStatic
        val writers = listOf(HttpMethod.Get, HttpMethod.Head)

        /**
         * Writes the given body to the stream and closes the stream afterwards.
         */
        @JvmStatic
        suspend fun writeResult(
            body: OutgoingBody,
            stream: OutputStream,
            context: CoroutineContext,
        ) {
            // use closes the stream both after a normal write and when writing throws; EmptyBody
            // writes nothing, and an unknown kind throws UnsupportedBodyTypeException.
            stream.use { output ->
                when (body) {
                    is OutgoingBody.ByteArrayBody -> output.write(body.bytes())
                    is OutgoingBody.ChannelBody -> body.getChannel().copyTo(output)
                    is OutgoingBody.EmptyBody -> Unit
                    else -> throw UnsupportedBodyTypeException(body)
                }
            }
        }
    }
}
