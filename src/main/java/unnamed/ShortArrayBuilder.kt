/*
 * Growable short buffer that counts the given array as existing content, appends at the end, and
 * builds a UShortArray copy trimmed to size.
 */
package unnamed

class ShortArrayBuilder(bufferWithData: ShortArray) : PrimitiveListBuilder() {
    private var data: ShortArray
    private var size: Int

    init {
        data = bufferWithData
        size = bufferWithData.size
    }

    init {
        // Runs after the first init, so a buffer shorter than 10 is grown to at least 10 slots
        // while size stays unchanged.
        ensureCapacity(10)
    }

    override fun position(): Int = size
    fun append(element: Short) {
        ensureCapacity(position() + 1)
        data[size++] = element
    }

    fun toShortArray(): UShortArray = data.copyOf(size).asUShortArray()

    override fun ensureCapacity(capacity: Int) {
        // grow only when the buffer is too small
        if (data.size < capacity) {
            // Doubling keeps appends cheap on average: a full 10-slot buffer grows to 20 slots
            // when the 11th element arrives.
            data = data.copyOf(Math.max(capacity, data.size * 2))
        }
    }

    override fun build(): Any {
        return toShortArray()
    }
}
