/*
 * Kotlin serialization serializer for a single char, described by a primitive descriptor named
 * kotlin.Char. Serializing and deserializing forward directly to the encoder's encodeChar and the
 * decoder's decodeChar.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class CharSerializer implements KSerializer<Character> {
    /**
     * Shared singleton; the descriptor is static, so every use reports the same one.
     */
    public static final CharSerializer INSTANCE = new CharSerializer();
    public static final SerialDescriptor descriptor = new PrimitiveSerialDescriptor("kotlin.Char", PrimitiveKinds.CHAR.INSTANCE);

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    public void encodeChar(Encoder encoder, char value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        encoder.encodeChar(value);
    }

    @Override
    public Character deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        return decoder.decodeChar();
    }

    @Override
    public void serialize(Encoder encoder, Character value) {
        // Unboxes the Character, so a null value throws NullPointerException.
        encodeChar(encoder, value);
    }
}
