/*
 * Converts a BsonDouble to and from JSON as an object with a single "$numberDouble" string field.
 * Both directions go through the private BsonValueJson class and its generated serializer. Any
 * encoder or decoder that is not the JSON kind is rejected with HeaderArgumentException.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import org.mongodb.kbson.BsonDouble

/**
 * JSON serializer for [BsonDouble].
 */
public object BsonDoubleSerializer : KSerializer<BsonDouble> {

    /**
     * One generated serializer instance is shared by descriptor, serialize and deserialize, so all
     * three use the same JSON shape.
     */
    private val bsonValueJsonSerializer = BsonValueJson.serializer()

    override val descriptor = bsonValueJsonSerializer.descriptor

    override fun deserialize(decoder: Decoder): BsonDouble {
        return when (decoder) {
            is JsonDecoder -> bsonValueJsonSerializer.deserialize(decoder).toBsonValue()
            else -> throw HeaderArgumentException("Unknown decoder type: $decoder")
        }
    }

    override fun serialize(encoder: Encoder, value: BsonDouble) {
        when (encoder) {
            is JsonEncoder -> bsonValueJsonSerializer.serialize(encoder, BsonValueJson(value))
            else -> throw HeaderArgumentException("Unknown encoder type: $encoder")
        }
    }

    @Serializable
    @SerialName("org.mongodb.kbson.serialization.BsonDoubleSerializer.BsonValueJson")
    private data class BsonValueJson(
        @SerialName("\$numberDouble")
        val data: String
    ) {
        constructor(value: BsonDouble) : this(value.G().toString())

        fun toBsonValue() = BsonDouble(data.toDouble())
    }
}
