package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import org.mongodb.kbson.BsonDocument
import org.mongodb.kbson.BsonJavaScriptWithScope

/**
 * Serializer for a [BsonJavaScriptWithScope], written as `{"$code": <code>, "$scope": <scope document>}`.
 */
internal object BsonJavaScriptWithScopeSerializer : KSerializer<BsonJavaScriptWithScope> {

    /**
     * Reading and writing go through the generated serializer of `BsonValueJson`.
     */
    private val serializer = BsonValueJson.serializer()

    override val descriptor: SerialDescriptor = serializer.descriptor

    override fun serialize(encoder: Encoder, value: BsonJavaScriptWithScope) = encoder.encodeBsonType(value)

    override fun deserialize(decoder: Decoder): BsonJavaScriptWithScope = decoder.decodeBsonType()

    /**
     * Only JSON formats are supported. Any other encoder throws `HeaderArgumentException`.
     */
    private fun Encoder.encodeBsonType(value: BsonJavaScriptWithScope) {
        if (this !is JsonEncoder) {
            throw HeaderArgumentException("Unknown encoder type: $this")
        }
        serializer.serialize(this, BsonValueJson(value))
    }

    /**
     * Same restriction on reading: any decoder other than a JSON decoder throws.
     */
    private fun Decoder.decodeBsonType(): BsonJavaScriptWithScope {
        if (this !is JsonDecoder) {
            throw HeaderArgumentException("Unknown decoder type: $this")
        }
        return serializer.deserialize(this).toBsonValue()
    }

    /**
     * The serial name is fixed, so renaming or moving this class leaves the encoded form
     * unchanged.
     */
    @Serializable
    @SerialName("org.mongodb.kbson.serialization.BsonJavaScriptWithScopeSerializer.BsonValueJson")
    private data class BsonValueJson(
        @SerialName("\$code") val code: String,
        @SerialName("\$scope") val scope: BsonDocument
    ) {
        constructor(value: BsonJavaScriptWithScope) : this(
            code = value.code,
            scope = value.scope
        )

        /**
         * Builds a new value from the decoded code and scope document.
         */
        fun toBsonValue(): BsonJavaScriptWithScope =
            BsonJavaScriptWithScope(
                code = code,
                scope = scope
            )
    }
}
