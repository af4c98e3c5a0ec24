package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceException extends CodedException {
    /**
     * The message must be non-null; j and i go to CodedException unchanged.
     */
    public ServiceException(long j, int i, String str) {
        super(j, i, str);
        Intrinsics.checkNotNullParameter(str, "message");
    }
}
