/*
 * Pairs an HTTP response with the throwable that caused the error; both are required at
 * construction.
 */
package unnamed;

public final class ErrorResponse {
    public final Throwable cause;

    public final HttpResponseData response;

    public ErrorResponse(HttpResponseData response, Throwable cause) {
        Intrinsics.i(response, "response");
        Intrinsics.i(cause, "cause");
        this.response = response;
        this.cause = cause;
    }
}
