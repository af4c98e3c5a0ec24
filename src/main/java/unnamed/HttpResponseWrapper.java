/*
 * Snapshots an HTTP response for a client call: the constructor copies status, headers, version,
 * timestamps, coroutine context and body from the source once, and every getter returns those
 * captured values. The source is not consulted again after construction, and the call is kept
 * exactly as passed.
 */
package unnamed;

public final class HttpResponseWrapper extends HttpResponseData {
    public final HttpClientCall call;
    public final ExecutionContext responseCoroutineContext;
    public final ResponseHeaders responseHeaders;
    public final ProtocolVersion responseVersion;
    public final Timestamp responseRequestTime;
    public final Timestamp responseResponseTime;
    public final ReadChannel responseBody;
    public final StatusCode responseStatus;

    public HttpResponseWrapper(HttpClientCall call, ResponseSource responseData) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(responseData, "responseData");

        this.call = call;
        this.responseCoroutineContext = responseData.getCoroutineContext();
        this.responseHeaders = responseData.getHeaders();
        this.responseVersion = responseData.getVersion();
        this.responseRequestTime = responseData.getRequestTime();
        this.responseResponseTime = responseData.getResponseTime();
        // getBody on the source is called once; a body that is not a ReadChannel, including null,
        // is replaced by ReadChannel.Companion.empty(). Example: a source whose body is a String
        // yields the empty channel here, so callers always receive a channel object rather than
        // the raw body.
        Object body = responseData.getBody();
        ReadChannel result;
        if((body instanceof ReadChannel)) {
            result = (ReadChannel)body;
        }
        else {
            result = null;
        }
        this.responseBody = result == null ? ReadChannel.Companion.empty() : result;
        this.responseStatus = responseData.getStatus();
    }

    @Override
    public StatusCode getStatus() {
        return this.responseStatus;
    }

    @Override
    public ReadChannel getBody() {
        return this.responseBody;
    }

    @Override
    public Timestamp getRequestTime() {
        return this.responseRequestTime;
    }

    @Override
    public Timestamp getResponseTime() {
        return this.responseResponseTime;
    }

    @Override
    public ResponseHeaders getHeaders() {
        return this.responseHeaders;
    }

    @Override
    public ProtocolVersion getVersion() {
        return this.responseVersion;
    }

    @Override
    public ExecutionContext getCoroutineContext() {
        return this.responseCoroutineContext;
    }

    @Override
    public HttpClientCall getCall() {
        return this.call;
    }
}
