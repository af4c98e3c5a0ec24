package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ValidatedStatusException extends CodedException {
    public ValidatedStatusException(long j, int i, String message) {
        super(j, i, message);
        // super must come first in Java, so a null message reaches the superclass before this
        // check throws.
        Intrinsics.checkNotNullParameter(message, "message");
    }
}
