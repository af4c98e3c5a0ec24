/*
 * Carries an error response's latency, numeric code and required non-null message into the
 * CodedException base.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorResponseException extends CodedException {
    public ErrorResponseException(long latency, int code, String message) {
        super(latency, code, message);
        Intrinsics.checkNotNullParameter(message, "message");
    }
}
