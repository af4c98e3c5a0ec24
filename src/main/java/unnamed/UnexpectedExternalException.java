/*
 * Unchecked wrapper that keeps an exception raised by outside code as its cause.
 */
package unnamed;

public final class UnexpectedExternalException extends RuntimeException {
   public UnexpectedExternalException(Throwable cause) {
      super("Unexpected exception thrown by non-Glide code", cause);
   }
}
