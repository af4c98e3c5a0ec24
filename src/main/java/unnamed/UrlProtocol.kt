/*
 * A URL scheme with its default port, checking every name character on creation and keeping a
 * lookup of five known schemes.
 */
package unnamed

data class UrlProtocol(
    val name: String,
    val defaultPort: Int
) {
    init {
        for (element in name) {
            require(element.isValidChar()) { "All characters should be lower case" }
        }
    }

    override fun toString(): String = "URLProtocol(name=$name, defaultPort=$defaultPort)"

    companion object {
        val HTTP = UrlProtocol("http", 80)
        val HTTPS = UrlProtocol("https", 443)
        val WS = UrlProtocol("ws", 80)
        val WSS = UrlProtocol("wss", 443)
        val SOCKS = UrlProtocol("socks", 1080)
        val byName = listOf(HTTP, HTTPS, WS, WSS, SOCKS).associateBy { it.name }

        fun createOrDefault(name: String): UrlProtocol {
            val normalizedName = name.normalize()
            // Unknown names get port 0; the normalized name still passes through init, so an
            // invalid character throws IllegalArgumentException.
            return byName[normalizedName] ?: UrlProtocol(normalizedName, 0)
        }
    }
}
