/*
 * Abstract checked exception that adds a timestamp and an int code to its message. The message is
 * passed to Exception first and is then checked to be non-null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class CodedException extends Exception {
   public final long timestamp;
   public final int code;

   public final int getCode() {
      return this.code;
   }

   public CodedException(long timestamp, int code, String message) {
      super(message);
      Intrinsics.checkNotNullParameter(message, "message");
      this.timestamp = timestamp;
      this.code = code;
   }
}
