/*
 * Base for array serializers that handle every element with the single serializer passed in.
 * Encoding writes collectionSize(obj) elements in iterator order. Decoding sends each element
 * through readElement into setElement on the caller's builder. Subclasses must supply the
 * descriptor and setElement.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder

abstract class PrimitiveArraySerializer2<T>(
    protected val serializer: KSerializer<*>
) : AbstractCollectionSerializer<T?>() {
    final override fun readAll(
        decoder: CompositeDecoder,
        builder: Any,
        checkIndex: Int,
        size: Int
    ) {
        // A negative size means the length is unknown, but readAll loops a fixed count and so
        // needs it up front.
        if (size < 0) {
            throw IllegalArgumentException("Size must be known in advance when using READ_ALL")
        } else {
            for (i in 0 until size) {
                // Indices are offset by checkIndex, so checkIndex 3 with size 2 reads elements 3
                // and 4.
                readElement(decoder, checkIndex + i, builder, false)
            }
        }
    }

    abstract override val descriptor: SerialDescriptor

    override fun readElement(
        decoder: CompositeDecoder,
        index: Int,
        builder: Any,
        checkIndex: Boolean
    ) {
        setElement(
            builder,
            index, decoder.decodeSerializableElement(
                descriptor,
                index,
                serializer
            )
        )
    }

    abstract fun setElement(obj: Any, index: Int, value: Any?)

    override fun serialize(encoder: Encoder, obj: T?) {
        val size = collectionSize(obj)
        val descriptor = this.descriptor
        val composite = encoder.beginCollection(descriptor, size)
        val iterator = collectionIterator(obj)
        for (i in 0 until size) {
            @Suppress("UNCHECKED_CAST")
            composite.encodeSerializableElement(
                this.descriptor,
                i,
                serializer as SerializationStrategy<Any?>,
                iterator.next()
            )
        }
        composite.endStructure(descriptor)
    }
}
