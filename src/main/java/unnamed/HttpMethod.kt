/*
 * Wraps an HTTP method name in a data class, so equality is by value: HttpMethod("GET") equals
 * Get, and DefaultMethods holds all seven constants.
 */
package unnamed

data class HttpMethod(
    val value: String,
) {
    companion object {
        val Get = HttpMethod("GET")
        val Post = HttpMethod("POST")
        val Put = HttpMethod("PUT")
        val Patch = HttpMethod("PATCH")
        val Delete = HttpMethod("DELETE")
        val Head = HttpMethod("HEAD")
        val Options = HttpMethod("OPTIONS")

        val DefaultMethods = listOf(Get, Post, Put, Patch, Delete, Head, Options)
    }
}
