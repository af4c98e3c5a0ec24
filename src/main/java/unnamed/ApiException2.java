/*
 * Coded exception carrying a sequence number, code and message, where the message must not be
 * null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ApiException2 extends CodedException {
   public ApiException2(long seq, int code, String message) {
      super(seq, code, message);
      Intrinsics.checkNotNullParameter(message, "message");
   }
}
