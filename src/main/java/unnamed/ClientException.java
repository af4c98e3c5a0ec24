package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ClientException extends CodedException {
    /**
     * Same shape as ServiceException; the message is checked non-null after forwarding.
     */
    public ClientException(long timestamp, int code, String message) {
        super(timestamp, code, message);
        Intrinsics.checkNotNullParameter(message, "message");
    }
}
