/*
 * Implements ResponseParser over kotlinx.serialization: values are encoded into a pooled string
 * writer, and strings or JsonElement trees are decoded back into objects. The Default companion is
 * the shared instance, built from a new JsonConfiguration and the module from
 * SerializersModuleHolder; because the class is sealed, subclasses can only be declared in this
 * file.
 */
package unnamed

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.modules.SerializersModule

sealed class BaseJson(
    internal val configuration: JsonConfiguration,
    override val serializersModule: SerializersModule
): ResponseParser {
    public companion object Default : BaseJson(JsonConfiguration(), SerializersModuleHolder.get())

    val internalCache = ContextualSerializerCache()

    /**
     * The writer is released in finally, so it is freed even when encoding throws.
     */
    final override fun parseToString(serializer: ContentSaver, value: Any?): String {
        val writer = JsonStringWriter()
        try {
            JsonEncoder.encode(this, writer, serializer, value)
            return writer.toString()
        } finally {
            writer.release()
        }
    }

    final override fun parseValue(deserializer: DeserializationStrategy<*>, string: String): Any? {
        val lexer = createSource(this, string)
        val decoder = StreamingJsonDecoder(
            this,
            WriteMode.OBJ,
            lexer,
            deserializer.descriptor,
            null
        )
        val result = decoder.decodeSerializableValue(deserializer)
        // Runs after the value is decoded, so the check applies to whatever follows it in the
        // string.
        lexer.expectEof()
        return result
    }

    fun decodeFromJsonElement(deserializer: DeserializationStrategy<*>, element: JsonElement): Any? {
        return readJsonElement(this, element, deserializer)
    }

}
