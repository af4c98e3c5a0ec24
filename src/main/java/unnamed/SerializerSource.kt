/*
 * Offers two ways to get a serializer: a fixed one that ignores the type-argument serializers, or
 * a provider lambda that is called with them.
 */
package unnamed

import kotlinx.serialization.KSerializer

sealed class SerializerSource {
    abstract fun createSerializer(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*>

    class FixedSerializerSource(val serializer: KSerializer<*>) : SerializerSource() {
        override fun createSerializer(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*> = serializer

        // Two instances are equal when they wrap equal serializers, while ProvidedSerializerSource
        // keeps reference equality.
        override fun equals(other: Any?): Boolean = other is FixedSerializerSource && other.serializer == serializer

        override fun hashCode(): Int = serializer.hashCode()
    }

    class ProvidedSerializerSource(val provider: (typeArgumentsSerializers: List<KSerializer<*>>) -> KSerializer<*>) : SerializerSource() {
        /**
         * Calls the provider anew on each request.
         */
        override fun createSerializer(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*> = provider(typeArgumentsSerializers)
    }
}
