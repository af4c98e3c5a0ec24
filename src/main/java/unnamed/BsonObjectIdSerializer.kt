/*
 * Converts a BsonObjectId to and from the JSON object form {"$oid": "<hex>"} by delegating to the
 * generated serializer of the nested `BsonValueJson` wrapper. The descriptor is borrowed from that
 * wrapper, so schemas see an object with one string field. It works only with kotlinx JSON
 * encoders and decoders; any other format gets a SerializationException.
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
import org.mongodb.kbson.BsonObjectId

object BsonObjectIdSerializer : KSerializer<BsonObjectId> {
    private val serializer = BsonValueJson.serializer()
    override val descriptor: SerialDescriptor = serializer.descriptor

    override fun deserialize(decoder: Decoder): BsonObjectId {
        val bsonValueJson = when (decoder) {
            is JsonDecoder -> {
                serializer.deserialize(decoder)
            }
            else -> {
                // The type check rejects non-JSON formats before any decoding starts.
                throw SerializationException("Unknown decoder type: $decoder")
            }
        }

        // The `$oid` text is passed to the BsonObjectId string constructor, which parses the hex.
        return bsonValueJson.toBsonObjectId()
    }

    override fun serialize(encoder: Encoder, value: BsonObjectId) {
        val bsonValueJson = BsonValueJson(value)

        return when (encoder) {
            is JsonEncoder -> {
                serializer.serialize(encoder, bsonValueJson)
            }
            else -> {
                throw SerializationException("Unknown encoder type: $encoder")
            }
        }
    }

    @Serializable
    data class BsonValueJson(@SerialName("\$oid") val data: String) {
        /**
         * Encoding writes the id as its hex string under the `$oid` key.
         */
        constructor(value: BsonObjectId): this(value.toHexString())

        fun toBsonObjectId(): BsonObjectId {
            return BsonObjectId(data)
        }
    }
}
