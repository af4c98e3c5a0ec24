/*
 * True for null, empty or whitespace-only text; JvmStatic lets Java call it statically.
 */
package unnamed

object StringUtils2 {
    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()
}
