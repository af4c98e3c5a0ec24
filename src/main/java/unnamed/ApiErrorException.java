package unnamed;

public final class ApiErrorException extends CodedException {
    public ApiErrorException(long j, int i, String str) {
        // message must be non-null; j and i pass through unchecked.
        Intrinsics.checkNotNullParameter(str, "message");
        super(j, i, str);
    }
}
