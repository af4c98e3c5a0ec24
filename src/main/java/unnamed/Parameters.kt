/*
 * Wraps a map from String keys to nullable ColourType values, taking equality, hash code and
 * string form from that map and yielding key-value pairs when iterated. Changes go through
 * Builder, which copies the entries with c33.x and builds a new Parameters from them with
 * MapUtils2.b.
 */
package unnamed

import java.util.LinkedHashMap

class Parameters private constructor(
    private val entries: Map<String, ColourType?>,
) : Iterable<Pair<String, ColourType?>> {

    constructor() : this(c33.i())

    fun toBuilder(): Parameters.Builder =
        Parameters.Builder(this)

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return other is Parameters &&
                entries == other.entries
    }

    override fun hashCode(): Int {
        return entries.hashCode()
    }

    override fun toString(): String {
        return "Parameters(" +
                "entries=$entries" +
                ")"
    }

    override fun iterator(): Iterator<Pair<String, ColourType?>> {
        // Builds a fresh list of pairs on each call, in the map's own iteration order.
        return entries.entries.map { it.key to it.value }.iterator()
    }

    companion object {
        val EMPTY: Parameters = Parameters()
    }

    class Builder(
        entries: Parameters
    ) {

        private val entries =
            c33.x(entries.entries)

        fun build(): Parameters =
            Parameters(MapUtils2.b(entries))
    }

    fun toLinkedMap(): Map<String, ColourType?> {
        if (isEmpty) {
            return c33.i()
        }
        val result = LinkedHashMap<String, ColourType?>()
        for ((key, value) in entries) {
            // A null value throws NullPointerException here, so this method needs every value to
            // be non-null.
            result[key] = value!!
        }
        return result
    }

    val isEmpty: Boolean
        get() = entries.isEmpty()
}
