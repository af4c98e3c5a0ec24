/*
 * IllegalArgumentException subtype for header problems, with a message-only constructor and a
 * message-with-cause constructor.
 */
package unnamed;

public class HeaderArgumentException extends IllegalArgumentException {

    public HeaderArgumentException(String s) {
        super(s);
    }

    public HeaderArgumentException(String message, Throwable cause) {
        super(message, cause);
    }

}
