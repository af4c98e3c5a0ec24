package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ApiErrorException extends CodedException {
    public ApiErrorException(long j, int i, String str) {
        super(j, i, str);
        // message must be non-null; j and i pass through unchecked.
        Intrinsics.checkNotNullParameter(str, "message");
    }
}
