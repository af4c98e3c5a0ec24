/*
 * Serializes values of type org.mongodb.kbson.a, but only through JSON encoders and decoders; any
 * other encoder or decoder is rejected with HeaderArgumentException. Reading is handed to
 * BsonSerializers.INSTANCE. Writing goes through a nullable wrapper around that same serializer,
 * and the descriptor is taken from that wrapper.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class BsonSerializer implements KSerializer {
  public static final BsonSerializer INSTANCE = new BsonSerializer();
  /**
   * Static fields initialize in textual order, so the descriptor on the next line can read this
   * wrapper; moving the descriptor above it would read null.
   */
  public static final KSerializer nullableSerializer = BuiltinSerializers.nullable(BsonSerializers.INSTANCE);
  public static final SerialDescriptor nullableDescriptor = BsonSerializer.nullableSerializer.getDescriptor();

  @Override
  public org.mongodb.kbson.a deserialize(Decoder decoder) {
    Intrinsics.checkNotNullParameter(decoder, "decoder");
    // The type is checked before delegating, so a non-JSON decoder fails here with its own
    // description in the message.
    if(!(decoder instanceof JsonDecoder)) {
      throw new HeaderArgumentException("Unknown decoder type: " + decoder);
    } else {
      return BsonSerializers.INSTANCE.deserialize(decoder).d();
    }
  }

  public void serialize(Encoder encoder, org.mongodb.kbson.a value) {
    Intrinsics.checkNotNullParameter(encoder, "encoder");
    Intrinsics.checkNotNullParameter(value, "value");
    if(!(encoder instanceof JsonEncoder)) {
      throw new HeaderArgumentException("Unknown encoder type: " + encoder);
    } else {
      nullableSerializer.serialize(encoder, value);
    }
  }

  @Override
  public SerialDescriptor getDescriptor() {
    return nullableDescriptor;
  }
  
  /**
   * Bridge for the untyped interface method: the cast makes a value of any other type fail with
   * ClassCastException.
   */
  @Override
  public void serialize(Encoder encoder, Object value) {
    serialize(encoder, (org.mongodb.kbson.a)value);
  }
}
