/*
 * Wraps an existing request so that headers, attributes, coroutine context, method and URL all
 * come from the origin. getCall returns the call supplied here, which lets the same request data
 * be attached to a different client call.
 */
package unnamed;

public final class DelegatingHttpRequest implements HttpRequest {
   public final HttpRequest origin;
   public final HttpClientCall call;

   public DelegatingHttpRequest(HttpClientCall call, HttpRequest origin) {
      Intrinsics.i(call, "call");
      Intrinsics.i(origin, "origin");
      this.call = call;
      this.origin = origin;
   }

   @Override
   public Headers getHeaders() {
      return this.origin.getHeaders();
   }

   @Override
   public InstanceRegistry getAttributes() {
      return this.origin.getAttributes();
   }

   @Override
   public CoroutineContext getCoroutineContext() {
      return this.origin.getCoroutineContext();
   }

   @Override
   public HttpMethod getMethod() {
      return this.origin.getMethod();
   }

   @Override
   public Url getUrl() {
      return this.origin.getUrl();
   }

   @Override
   public HttpClientCall getCall() {
      return this.call;
   }
}
