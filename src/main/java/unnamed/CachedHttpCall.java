/*
 * An HTTP client call whose response body is kept in memory as a byte array, with its request and
 * response replaced by wrapper objects built from that data so the body can be received more than
 * once.
 */
package unnamed;

public final class CachedHttpCall extends HttpClientCall {

    public final boolean bodyAvailable;
    public final byte[] responseBody;

    public CachedHttpCall(HttpClient client2, HttpRequest request, HttpResponse response, byte[] responseBody) {
        // Null checks run inside the super call so they fire before the superclass constructor
        // receives the client.
        super(checkArguments(client2, request, response, responseBody));
        this.responseBody = responseBody;


        setRequest(new ResponseBodyHandler(this, request));
        setResponse(new ResponseBodySource(this, responseBody, response));
        this.bodyAvailable = true;
    }

    private static HttpClient checkArguments(HttpClient client2, HttpRequest request, HttpResponse response, byte[] responseBody) {
        Intrinsics.checkNotNullParameter(client2, "client");
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(response, "response");
        Intrinsics.checkNotNullParameter(responseBody, "responseBody");
        return client2;
    }

    @Override
    public boolean getAllowDoubleReceive() {
        return this.bodyAvailable;
    }

    @Override
    public Object getResponseContent(Continuation continuation) {
        // Each call builds a new body from the same stored array, so repeated reads start from
        // identical bytes.
        return ByteArrayBody.of(this.responseBody);
    }
}
