package unnamed;

import java.io.IOException;

/**
 * IOException raised for an expired request timeout, built either from a URL and timeout or from
 * an h42 request.
 */
public final class RequestTimeoutException extends IOException {

    public RequestTimeoutException(String url, Long requestTimeoutMillis) {
        // A null timeout prints as "unknown", for example "[url=x, request_timeout=unknown ms]".
        super("Request timeout has expired [url=" + url + ", request_timeout=" + (requestTimeoutMillis == null ? "unknown" : requestTimeoutMillis) + " ms]");
    }

    public RequestTimeoutException(h42 request) {
        this(request.i().c(), timeoutOf(request));
    }

    private static Long timeoutOf(h42 request) {
        b52.a timeoutAttributes = (b52.a) request.f(b52.d);
        // Yields null when the request has no attribute under b52.d.
        return timeoutAttributes != null ? timeoutAttributes.d() : null;
    }
}
