/*
 * Converts BsonMinKey to and from the JSON form {"$minKey": 1} by delegating to the private
 * BsonValueJson serializer, whose descriptor it reuses. Only JSON encoders and decoders are
 * accepted; any other kind throws SerializationException.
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
import org.mongodb.kbson.BsonMinKey

object BsonMinKeySerializer : KSerializer<BsonMinKey> {
    private val valueSerializer = BsonValueJson.serializer()

    override val descriptor: SerialDescriptor = valueSerializer.descriptor

    override fun serialize(encoder: Encoder, value: BsonMinKey) {
        if (encoder !is JsonEncoder) throw SerializationException("Unknown encoder type: $encoder")
        // Ignores value, because BsonMinKey carries no data, and always writes 1.
        valueSerializer.serialize(encoder, BsonValueJson(1))
    }

    override fun deserialize(decoder: Decoder): BsonMinKey {
        if (decoder !is JsonDecoder) throw SerializationException("Unknown decoder type: $decoder")
        return valueSerializer.deserialize(decoder).toKBson()
    }

    @Serializable
    @SerialName("org.mongodb.kbson.serialization.BsonMinKeySerializer.BsonValueJson")
    private data class BsonValueJson(
        @SerialName("\$minKey")
        val data: Int
    ) {
        init {
            // Runs during decoding, so input such as {"$minKey": 0} fails with
            // IllegalArgumentException.
            require(data == 1) { "minKey must equal 1" }
        }

        /**
         * Returns the single BsonMinKey object whatever data holds.
         */
        fun toKBson(): BsonMinKey = BsonMinKey
    }
}
