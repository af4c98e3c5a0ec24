/*
 * Builds an EnumSerializer from a serial name and an array of enum constants, both required to be
 * non-null.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

public abstract class EnumSerializers {
   public static final KSerializer createEnumSerializer(String serialName, Enum[] values) {
      Intrinsics.checkNotNullParameter(serialName, "serialName");
      Intrinsics.checkNotNullParameter(values, "values");
      return new EnumSerializer(serialName, values);
   }
}
