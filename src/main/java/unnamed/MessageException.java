package unnamed;

/**
 * Carries only a message; no cause is passed to the base exception.
 */
public final class MessageException extends BaseException {
    public MessageException(String message) {
        sa2.i(message, "message");
        super(message);
    }
}
