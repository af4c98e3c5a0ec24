package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ClientException extends CodedException {
    /**
     * Same shape as ServiceException; the message is checked non-null before forwarding.
     */
    public ClientException(long j, int i, String str) {
        Intrinsics.checkNotNullParameter(str, "message");
        super(j, i, str);
    }
}
