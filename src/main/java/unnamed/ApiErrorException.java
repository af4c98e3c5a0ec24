package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ApiErrorException extends CodedException {
    public ApiErrorException(long timestamp, int code, String message) {
        super(timestamp, code, message);
        // message must be non-null; timestamp and code pass through unchecked.
        Intrinsics.checkNotNullParameter(message, "message");
    }
}
