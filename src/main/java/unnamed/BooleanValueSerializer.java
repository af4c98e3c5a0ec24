/*
 * Serializes a single boolean through kotlinx.serialization: one shared descriptor marks it as a
 * primitive boolean, serialize unboxes the value for the encoder, and deserialize reads it back
 * from the decoder.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class BooleanValueSerializer implements KSerializer {
    public static final BooleanValueSerializer INSTANCE = new BooleanValueSerializer();
    public static final SerialDescriptor DESCRIPTOR = new PrimitiveDescriptor("kotlin.Boolean", PrimitiveKinds.BooleanKind.INSTANCE);

    @Override
    public SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public void serialize(Encoder encoder, Object obj) {
        // The cast and auto-unboxing mean a non-Boolean argument throws ClassCastException and a
        // null one throws NullPointerException, before encodeBoolean checks the encoder.
        encodeBoolean(encoder, (Boolean) obj);
    }

    public void encodeBoolean(Encoder encoder, boolean value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        encoder.encodeBoolean(value);
    }

    @Override
    public Boolean deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        return decoder.decodeBoolean();
    }
}
