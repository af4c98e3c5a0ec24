/*
 * Collects ULong values in a buffer that grows as needed and returns a copy trimmed to the stored
 * count.
 */
package unnamed

@OptIn(ExperimentalUnsignedTypes::class)
internal class LongArrayBuilder(bufferWithData: ULongArray) : PrimitiveListBuilder() {
    private var buffer: ULongArray = bufferWithData
    /**
     * Starts after the supplied data, so those values count as elements already stored.
     */
    private var position = bufferWithData.size
    init {
        ensureCapacity(10) // initial amount
    }

    override fun build(): Any {
        return toLongArray()
    }

    override fun ensureCapacity(capacity: Int) {
        if (buffer.size < capacity) {
            // Grows to at least double the current size: a buffer of size 10 that needs 11 grows
            // to 20.
            buffer = buffer.copyOf(capacity.coerceAtLeast(buffer.size * 2))
        }
    }

    override fun size(): Int = position

    fun append(position: ULong) {
        ensureCapacity()
        buffer[this.position++] = position
    }

    fun toLongArray(): ULongArray {
        return buffer.copyOf(position)
    }
}
