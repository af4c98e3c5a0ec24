/*
 * Serializes BSON documents only through JSON. Encoding writes a document as a map from keys to
 * BSON values, and decoding reads any BSON value and turns it into a document. A non-JSON encoder
 * or decoder raises HeaderArgumentException. The map serializer and its descriptor are built once
 * in the static block and shared by the singleton INSTANCE.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.mongodb.kbson.BsonDocument;

public final class BsonValueSerializer4 implements KSerializer {
   public static final BsonValueSerializer4 INSTANCE = new BsonValueSerializer4();
   public static final KSerializer bsonSerializer;
   public static final SerialDescriptor descriptor;

   @Override
   public BsonDocument deserialize(Decoder decoder) {
      Intrinsics.i(decoder, "decoder");
      if (decoder instanceof JsonDecoder) {
         return BsonSerializers.serializer.deserialize(decoder).asDocument();
      } else {
         throw new HeaderArgumentException("Unknown decoder type: " + decoder);
      }
   }

   @Override
   public SerialDescriptor getDescriptor() {
      return descriptor;
   }

   static {
      // The descriptor comes from the map serializer, so getDescriptor describes exactly the shape
      // that encode writes.
      bsonSerializer = BuiltinSerializers.mapSerializer(BsonDocumentKeySerializer.INSTANCE, (KSerializer)BsonSerializers.serializer);
      descriptor = bsonSerializer.getDescriptor();
   }

   public void encode(Encoder encoder, BsonDocument value) {
      Intrinsics.i(encoder, "encoder");
      Intrinsics.i(value, "value");
      if (encoder instanceof JsonEncoder) {
         bsonSerializer.serialize(encoder, value);
      } else {
         throw new HeaderArgumentException("Unknown encoder type: " + encoder);
      }
   }

   @Override
   public void serialize(Encoder encoder, Object value) {
      // Bridges the untyped KSerializer entry point to encode; a value that is not a BsonDocument
      // fails the cast with ClassCastException.
      encode(encoder, (BsonDocument)value);
   }
}
