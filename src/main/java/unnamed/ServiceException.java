package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceException extends CodedException {
    /**
     * The message must be non-null; timestamp and code go to CodedException unchanged.
     */
    public ServiceException(long timestamp, int code, String message) {
        super(timestamp, code, message);
        Intrinsics.checkNotNullParameter(message, "message");
    }
}
