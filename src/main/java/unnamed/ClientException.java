package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ClientException extends CodedException {
    /**
     * Same shape as ServiceException; the message is checked non-null after forwarding.
     */
    public ClientException(long j, int i, String str) {
        super(j, i, str);
        Intrinsics.checkNotNullParameter(str, "message");
    }
}
