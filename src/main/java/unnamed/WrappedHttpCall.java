/*
 * Builds an HttpClientCall over cached response content, taking its request and response parts
 * from originCall.
 */
package unnamed;

public final class WrappedHttpCall extends HttpClientCall {
    public WrappedHttpCall(HttpClient httpClient, CachedResponse cachedResponse, HttpClientCall originCall) {
        // checkArguments runs inside the super argument, so its work happens before the superclass
        // constructor; afterwards the request is set before the response.
        super(checkArguments(httpClient, cachedResponse, originCall));
        i(new DelegatingHttpRequest(this, originCall.e()));
        j(new y01(this, cachedResponse, originCall.f()));
    }

    private static HttpClient checkArguments(HttpClient httpClient, CachedResponse cachedResponse, HttpClientCall originCall) {
        Intrinsics.i(httpClient, "client");
        Intrinsics.i(cachedResponse, "content");
        Intrinsics.i(originCall, "originCall");
        return httpClient;
    }
}
