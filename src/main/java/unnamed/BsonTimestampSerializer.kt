/*
 * Converts a BsonTimestamp to and from extended JSON: an object whose "$timestamp" field holds the
 * time as "t" and the increment as "i". Both directions pass through the generated serializer of
 * BsonValueJson and share its descriptor. Only JSON encoders and decoders are accepted.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import org.mongodb.kbson.BsonTimestamp

object BsonTimestampSerializer : KSerializer<BsonTimestamp> {
    private val bsonValueJsonSerializer = BsonValueJson.serializer()
    override val descriptor: SerialDescriptor = bsonValueJsonSerializer.descriptor

    // to deserialize JSON
    override fun deserialize(decoder: Decoder): BsonTimestamp {
        // A decoder that is not a JSON decoder fails here, before any field is read.
        check(decoder is JsonDecoder) { throw HeaderArgumentException("Unknown decoder type: $decoder") }

        val bsonValueJson = bsonValueJsonSerializer.deserialize(decoder)
        return bsonValueJson.toBsonValue()
    }

    // to serialize JSON
    override fun serialize(encoder: Encoder, value: BsonTimestamp) {
        check(encoder is JsonEncoder) { throw HeaderArgumentException("Unknown encoder type: $encoder") }

        val bsonValueJson = BsonValueJson(value)
        return bsonValueJsonSerializer.serialize(encoder, bsonValueJson)
    }

    @Serializable
    @SerialName("org.mongodb.kbson.serialization.BsonTimestampSerializer.BsonValueJson")
    data class BsonValueJson(@SerialName("\$timestamp") val data: BsonValueData) {
        /**
         * Time and increment are reinterpreted as unsigned, so an Int of -1 is written as
         * 4294967295.
         */
        constructor(value: BsonTimestamp) : this(
            BsonValueData(
                value.time.toUInt(),
                value.inc.toUInt()
            )
        )

        /**
         * toInt reverses the unsigned conversion bit for bit, so values that were written come
         * back unchanged.
         */
        fun toBsonValue(): BsonTimestamp = BsonTimestamp(data.time.toInt(), data.inc.toInt())
    }

    @Serializable
    @SerialName("org.mongodb.kbson.serialization.BsonTimestampSerializer.BsonValueData")
    data class BsonValueData(@SerialName("t") val time: UInt, @SerialName("i") val inc: UInt)
}
