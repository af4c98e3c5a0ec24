package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Checked exception that requires a non-null message.
 */
public final class MessageException4 extends Exception {

    public final String message;

    public MessageException4(String str) {
        Intrinsics.checkNotNullParameter(str, "message");
        this.message = str;
    }

    @Override // java.lang.Throwable
    public String getMessage() {
        return this.message;
    }
}
