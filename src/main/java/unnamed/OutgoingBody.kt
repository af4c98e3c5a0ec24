package unnamed

/**
 * Sealed, so a body is always a channel, a byte array or empty, and callers can handle each case
 * exhaustively.
 */
public sealed class OutgoingBody {
    /**
     * Length of the body. Could be null if body length is unknown.
     */
    public abstract val contentLength: Long?

    /**
     * Content type of the body (if specified).
     */
    public open val contentType: BodyContentType? get() = null

    /**
     * Headers of the body.
     */
    public open val headers: BodyHeaders get() = BodyHeaders.empty

    public abstract class ChannelBody : OutgoingBody() {
        public abstract val channel: CachedResponse
    }

    public abstract class ByteArrayBody : OutgoingBody() {
        public abstract fun bytes(): ByteArray
    }
    public abstract class EmptyBody : OutgoingBody()
}
