/*
 * A BaseException built from a message, with a null message rejected before the superclass
 * constructor runs.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class MessageException extends BaseException {
    public MessageException(String message) {
        super(checkMessage(message));
    }

    private static String checkMessage(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        return message;
    }
}
