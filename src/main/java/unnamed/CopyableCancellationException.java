/*
 * A CancellationException that carries an optional Job2 context and can produce a copy of itself
 * through getError.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class CopyableCancellationException extends CancellationException implements ErrorProvider {
   /**
    * Marked transient, so the context is dropped when the exception is serialized. It is null when
    * the one-argument constructor is used.
    */
   public transient final Job2 context;

   public CopyableCancellationException(String message, Job2 context) {
      super(message);
      this.context = context;
   }

   public CopyableCancellationException(String message) {
      this(message, (Job2)null);
   }

   @Override
   public CopyableCancellationException getError() {
      // A null message becomes empty. The copy records this instance as its cause, so the original
      // stack trace stays reachable from it.
      String message = this.getMessage();
      if (message == null) {
         message = "";
      }

      CopyableCancellationException copy = new CopyableCancellationException(message, this.context);
      copy.initCause(this);
      return copy;
   }
}
