/*
 * Converts a kbson f value to and from a JSON object holding one "$numberDecimal" string,
 * borrowing the descriptor and the encoding and decoding logic from the generated serializer of
 * the nested BsonValueJson class. It accepts only encoders of type pg2 and decoders of type bg2,
 * and any other encoder or decoder throws mx4.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import org.mongodb.kbson.f

object BsonValueSerializer3 : KSerializer<f> {

    override val descriptor: SerialDescriptor
        get() = jsonSerializer.descriptor

    override fun serialize(encoder: Encoder, value: f) = encodeValue(encoder, value)

    override fun deserialize(decoder: Decoder): f =
        if (decoder is bg2)
            jsonSerializer.deserialize(decoder).toBsonValue()
        else throw mx4("Unknown decoder type: $decoder")

    private fun encodeValue(encoder: Encoder, value: f) {
        if (encoder is pg2) jsonSerializer.serialize(
            encoder,
            BsonValueJson(value)
        ) else throw mx4(
            "Unknown encoder type: $encoder"
        )
    }

    @Serializable
    @SerialName("org.mongodb.kbson.serialization.BsonDecimal128Serializer.BsonValueJson")
    data class BsonValueJson(@SerialName("\$numberDecimal") val data: String) {
        /**
         * Keeps the value as the string form of what H() returns on it.
         */
        constructor(bsonValue: f) : this(bsonValue.H().toString())

        fun toBsonValue(): f = f.b(data)
    }

    private val jsonSerializer = BsonValueJson.serializer()
}
