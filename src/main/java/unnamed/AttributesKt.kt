/*
 * Copies each key of other, with the value other holds for it, into this Attributes through put,
 * casting keys to AttributeKey<Any>.
 */
package unnamed

import io.ktor.util.AttributeKey
import unnamed.Attributes

fun Attributes.copyAllAttributes(other: Attributes) {
    other.allKeys.forEach { key ->
        @Suppress("UNCHECKED_CAST")
        put(key as AttributeKey<Any>, other.get(key))
    }
}
