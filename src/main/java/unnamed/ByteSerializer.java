/*
 * Serializes a single Byte value for kotlinx.serialization, with one static descriptor named
 * "kotlin.Byte" shared by all uses.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class ByteSerializer implements KSerializer {
    public static final ByteSerializer INSTANCE = new ByteSerializer();
    public static final SerialDescriptor descriptor = new PrimitiveSerialDescriptor("kotlin.Byte", PrimitiveKinds.b.a);

    @Override
    public Byte deserialize(Decoder decoder) {
        Intrinsics.i(decoder, "decoder");
        // The decoded value is boxed with Byte.valueOf, which returns a cached instance for every
        // byte value.
        return Byte.valueOf(decoder.H());
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object obj) {
        // Any Number is accepted and narrowed with byteValue, so Integer 300 is written as 44; a
        // non-Number throws ClassCastException.
        serializeByte(encoder, ((Number) obj).byteValue());
    }

    public void serializeByte(Encoder encoder, byte b) {
        Intrinsics.i(encoder, "encoder");
        encoder.encodeByte(b);
    }
}
