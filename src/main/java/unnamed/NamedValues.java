/*
 * Two factories that each wrap a required non-null string in a new Name, with identical behaviour.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class NamedValues {
   public static final Name createName(String name) {
      Intrinsics.checkNotNullParameter(name, "name");
      return new Name(name);
   }

   public static final Name createNameAlt(String name) {
      Intrinsics.checkNotNullParameter(name, "name");
      return new Name(name);
   }
}
