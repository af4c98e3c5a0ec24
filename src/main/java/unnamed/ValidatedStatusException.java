package unnamed;

public final class ValidatedStatusException extends CodedException {
    public ValidatedStatusException(long j, int i, String message) {
        super(j, i, message);
        // super must come first in Java, so a null message reaches the superclass before this
        // check throws.
        Checks.checkParameter(message, "message");
    }
}
