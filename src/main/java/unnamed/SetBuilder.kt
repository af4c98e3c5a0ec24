/*
 * Mutable set whose elements are kept as keys of an OrderedMap, so storage and mutability checks
 * come from that map. Bulk edits check mutability up front, then run the default
 * element-by-element loops. build calls the map's build and returns this set, or a shared empty
 * one when the size is zero.
 */
package unnamed

import java.io.Serializable

class SetBuilder<E> internal constructor(private val backing: OrderedMap<E, *>) : AbstractMutableSet<E>(),
    MutableSet<E>, Serializable {
    constructor() : this(OrderedMap<E, Any?>())

    override fun add(element: E): Boolean =
        backing.addKey(element) >= 0

    override fun addAll(elements: Collection<E>): Boolean {
        // Checked before super.addAll so that a built set fails even for an empty collection,
        // where the default loop would never call add.
        backing.checkIsMutable()
        return super.addAll(elements)
    }

    override fun clear() {
        backing.clear()
    }

    override fun contains(element: E): Boolean =
        backing.containsKey(element)

    override fun remove(element: E): Boolean =
        backing.removeKey(element)

    override fun removeAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }

    override fun iterator(): MutableIterator<E> = backing.keysIterator()

    fun build(): Set<E> {
        backing.build()
        return if (size > 0) this else Companion.EMPTY
    }

    override val size: Int
        get() = backing.size

    override fun isEmpty(): Boolean =
        backing.isEmpty()

    private companion object {
        val EMPTY: SetBuilder<Nothing> = SetBuilder(OrderedMap.empty)
    }
}
