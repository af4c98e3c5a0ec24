/*
 * Exception whose message is a required non-null string kept in a field and returned by
 * getMessage.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class MessageException2 extends BaseException {
    public final String message;

    public MessageException2(String message) {
        super();
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
