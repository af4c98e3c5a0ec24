/*
 * A CodedException carrying a timestamp, a numeric code and a message; the message is null-checked
 * only after the super call.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ValidatedStatusException extends CodedException {
    public ValidatedStatusException(long timestamp, int code, String message) {
        super(timestamp, code, message);
        Intrinsics.checkNotNullParameter(message, "message");
    }
}
