/*
 * Request body that encodes a string once, at construction, in the content type's charset, falling
 * back to UTF-8 when none is given, and reports the encoded byte count as its length.
 */
package unnamed

class TextContent(
    val text: String,
    override val contentType: ContentType,
    val body: BodyInfo? = null
) : OutgoingBody.ByteArrayBody() {

    private val bytes: ByteArray = run {
        val charset = contentType.charsetOf() ?: Charsets.UTF_8
        if (charset == Charsets.UTF_8) {
            text.toBytes()
        } else {
            charset.newEncoder().encodeToByteArray(text, 0, text.length)
        }
    }

    override val contentLength: Long
        get() = bytes.size.toLong()

    override fun bytes(): ByteArray = bytes

    override fun toString(): String = "TextContent[$contentType] \"${text.abbreviate(30)}\""
}
