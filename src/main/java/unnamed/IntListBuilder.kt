/*
 * Collects Int values in a growable IntArray and builds a copy trimmed to size, wrapped by
 * UIntArrayCollection.
 */
package unnamed

internal class IntListBuilder(initialBuffer: IntArray) : PrimitiveListBuilder() {

    var buffer: IntArray = initialBuffer

    /**
     * Starts at the initial buffer's length, so the values already in it count as elements.
     */
    override var size: Int = UIntArrayCollection.lengthOf(initialBuffer)

    init {
        ensureCapacity(10)
    }

    override fun build(): Any {
        return UIntArrayCollection.wrap(toIntArray())
    }

    override fun ensureCapacity(minCapacity: Int) {
        val currentCapacity = UIntArrayCollection.lengthOf(buffer)
        if (currentCapacity < minCapacity) {
            // Grows to the larger of the request and double the capacity, so adding the eleventh
            // value takes capacity 10 to 20.
            val newBuffer = buffer.copyOf(minCapacity.coerceAtLeast(currentCapacity * 2))
            buffer = UIntArrayCollection.requireStorage(newBuffer)
        }
    }

    fun addElement(value: Int) {
        ensureCapacity(size + 1)
        val buf = buffer
        val index = size
        size = index + 1
        UIntArrayCollection.setElement(buf, index, value)
    }

    fun toIntArray(): IntArray {
        val result = buffer.copyOf(size)
        return UIntArrayCollection.requireStorage(result)
    }
}
