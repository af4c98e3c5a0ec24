/*
 * Converts a b value to and from a JSON object whose "$binary" field holds a Base64 string and a
 * hex subtype string. Both directions delegate to the generated serializer of the private
 * BsonValueJson class. Only JSON encoders and decoders are accepted; any other kind throws
 * HeaderArgumentException.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import org.mongodb.kbson.b

object BsonValueSerializer2 : KSerializer<b> {
    private val jsonSerializer = BsonValueJson.serializer()
    /**
     * Reusing the wrapper's descriptor makes the declared shape the nested "$binary" object rather
     * than a separate descriptor of its own.
     */
    override val descriptor: SerialDescriptor = jsonSerializer.descriptor

    override fun deserialize(decoder: Decoder): b {
        return when (decoder) {
            is JsonDecoder -> jsonSerializer.deserialize(decoder).toBsonValue()
            else -> throw HeaderArgumentException("Unknown decoder type: $decoder")
        }
    }

    override fun serialize(encoder: Encoder, value: b) {
        when (encoder) {
            is JsonEncoder -> jsonSerializer.serialize(encoder, BsonValueJson(value))
            else -> throw HeaderArgumentException("Unknown encoder type: $encoder")
        }
    }

    @Serializable
    @SerialName("org.mongodb.kbson.serialization.BsonBinarySerializer.BsonValueJson")
    private data class BsonValueJson(
        @SerialName("\$binary")
        val data: BsonValueData
    ) {
        constructor(value: b) : this(
            BsonValueData(
                base64 = Base64Codec.encode(value.F()),
                subType = HexCodec.bytesToHex(byteArrayOf(value.G())),
            )
        )

        fun toBsonValue(): b {
            // The subtype is parsed as base 16 and then narrowed, so "80" becomes 128 and toByte()
            // turns it into -128, the same bit pattern; a string that is not hex throws
            // NumberFormatException.
            return b(
                data.subType.toInt(16).toByte(),
                Base64Codec.decode(data.base64)
            )
        }
    }

    @Serializable
    @SerialName("org.mongodb.kbson.serialization.BsonBinarySerializer.BsonValueData")
    private data class BsonValueData(
        val base64: String,
        val subType: String,
    )
}
