/*
 * Wraps a single kotlinx.serialization KSerializer in a final field.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

public final class SerializerHolder {
   public final KSerializer serializer;

   public SerializerHolder(KSerializer serializer) {
      this.serializer = serializer;
   }
}
