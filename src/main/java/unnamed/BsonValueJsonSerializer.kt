/*
 * Converts BsonJavaScript values to and from a JSON object holding one "$code" string by
 * delegating to the generated serializer of a private wrapper class, whose descriptor is also the
 * one formats see. Both directions throw SerializationException for any non-JSON encoder or
 * decoder before reading or writing anything.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import org.mongodb.kbson.BsonJavaScript

object BsonValueJsonSerializer : KSerializer<BsonJavaScript> {

    private val serializer = BsonValueJson.serializer()

    override val descriptor: SerialDescriptor
        get() = serializer.descriptor

    // Only JSON formats are supported.
    override fun deserialize(decoder: Decoder): BsonJavaScript {
        if (decoder !is JsonDecoder) throw SerializationException("Unknown decoder type: $decoder")
        return serializer.deserialize(decoder).toBsonValue()
    }

    /**
     * serialize forwards here, so both entry points apply the same JSON-only check.
     */
    fun writeValue(encoder: Encoder, value: BsonJavaScript) {
        if (encoder !is JsonEncoder) throw SerializationException("Unknown encoder type: $encoder")
        serializer.serialize(encoder, BsonValueJson(value))
    }

    override fun serialize(encoder: Encoder, value: BsonJavaScript) = writeValue(encoder, value)

    @Serializable
    @SerialName("org.mongodb.kbson.serialization.BsonJavaScriptSerializer.BsonValueJson")
    private data class BsonValueJson(
        @SerialName("\$code")
        val code: String
    ) {
        // Keeps only the script text, e.g. a BsonJavaScript with code "x()" writes
        // {"$code":"x()"}.
        constructor(value: BsonJavaScript) : this(value.code)

        fun toBsonValue() = BsonJavaScript(code)
    }
}
