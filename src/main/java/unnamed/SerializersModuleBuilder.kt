/*
 * Declares abstract lookups for subclasses to implement: module registration, polymorphic
 * serializer lookup by base class and value, deserializer lookup by serialized class name, and
 * contextual serializers.
 */
package unnamed

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlin.reflect.KClass

internal abstract class SerializersModuleBuilder {
    abstract fun registerModule(module: ModuleCollector)

    abstract fun findPolymorphicSerializer(baseClass: KClass<*>, value: Any): ContentSaver?
    abstract fun findPolymorphicDeserializer(
        baseClass: KClass<*>,
        serializedClassName: String?
    ): DeserializationStrategy<*>?

    abstract fun hasDefaultPolymorphic(): Boolean

    abstract fun getContextual(
        kClass: KClass<*>,
        typeArgumentsSerializers: List<KSerializer<*>> = emptyList()
    ): KSerializer<*>?
}
