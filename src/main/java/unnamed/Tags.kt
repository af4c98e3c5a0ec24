/*
 * create converts the given map with toImmutableMap before wrapping it, and EMPTY is one shared
 * instance with no tags.
 */
package unnamed

data class Tags(
    val tags: Map<String, Any>
) {
    companion object {
        val EMPTY = Tags(emptyMap())

        fun create(configuration: Map<String, Any>): Tags {
            val immutableTags = configuration.toImmutableMap()
            return Tags(tags = immutableTags)
        }
    }
}
