/*
 * Serializes a BsonSymbol as a JSON object with a single "$symbol" string field, going through a
 * private wrapper data class and its generated serializer. Both directions accept only the
 * JSON-format encoder and decoder types and throw HeaderArgumentException for any other.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import org.mongodb.kbson.BsonSymbol

public object BsonValueSerializer : KSerializer<BsonSymbol> {
    @SerialName("org.mongodb.kbson.serialization.BsonSymbolSerializer.BsonValueJson")
    @Serializable
    private data class BsonValueJson(@SerialName("\$symbol") val data: String) {
        /**
         * Lets serialize wrap a symbol directly; toBsonValue is the inverse that deserialize uses.
         */
        constructor(value: BsonSymbol) : this(value.value)

        fun toBsonValue(): BsonSymbol = BsonSymbol(data)
    }

    private val valueSerializer: KSerializer<BsonValueJson> = BsonValueJson.serializer()

    /**
     * Reusing the wrapper's descriptor makes the declared shape match what serialize and
     * deserialize actually write and read.
     */
    override val descriptor: SerialDescriptor = valueSerializer.descriptor

    override fun deserialize(decoder: Decoder): BsonSymbol {
        when (decoder) {
            is JsonFormatDecoder -> {
                return valueSerializer.deserialize(decoder).toBsonValue()
            }
            else -> throw HeaderArgumentException(
                "Unknown decoder type: $decoder"
            )
        }
    }


    override fun serialize(encoder: Encoder, value: BsonSymbol) {
        when (encoder) {
            is JsonFormatEncoder -> {
                valueSerializer.serialize(encoder, BsonValueJson(value))
            }

            else -> throw HeaderArgumentException(
                "Unknown encoder type: $encoder"
            )
        }
    }
}
