/*
 * kotlinx.serialization serializer for Long as a primitive value, shared through the INSTANCE
 * singleton. Its descriptor is named "kotlin.Long" with kind LONG. deserialize reads with
 * decoder.decodeLong. serialize unboxes any Number and writes it through encodeLong.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class LongSerializer implements KSerializer {
    public static final LongSerializer INSTANCE;
    public static final SerialDescriptor descriptor;

    public LongSerializer() {
    }


    static {
        LongSerializer longSerializer = new LongSerializer();
        INSTANCE = longSerializer;
        // Created once in the static initializer, so every getDescriptor call returns the same
        // object.
        descriptor = new PrimitiveSerialDescriptor("kotlin.Long", PrimitiveKind.LONG.INSTANCE);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public Long deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        return decoder.decodeLong();
    }

    @Override // kotlinx.serialization.SerializationStrategy
    public void serialize(Encoder encoder, Object obj) {
        // Any Number is accepted and converted with longValue: Integer 7 becomes 7L, and Double
        // 2.9 is truncated to 2L. A null obj throws NullPointerException and a non-Number throws
        // ClassCastException, both before the encoder null check in encodeLong.
        encodeLong(encoder, ((Number) obj).longValue());
    }

    public void encodeLong(Encoder encoder, long value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        encoder.encodeLong(value);
    }
}
