/*
 * Read-only view of a request that is still being built, handed to expect-success checks before
 * any call exists. The constructor reads the method, URL, attributes and client from the builder
 * once. The getters return those stored references and do not read the request again.
 */
package unnamed;

public final class ExpectSuccessContext implements RequestView {
   public final RequestBuilder request;
   public final RequestMethod method;
   public final RequestUrl url;
   public final InstanceRegistry attributes;
   public final RequestClient client;

   public ExpectSuccessContext(RequestBuilder request) {
      this.request = request;
      this.method = request.getCachePolicy();
      this.url = request.getConfig().getUrl();
      this.attributes = request.getAttributes();
      this.client = request.getSource().getClient();
   }

   @Override
   public RequestMethod getMethod() {
      return this.method;
   }

   @Override
   public RequestUrl getUrl() {
      return this.url;
   }

   @Override
   public ClientCall getCall() {
      // No call exists while the request is still being built, so this always throws.
      throw new IllegalStateException("Call is not initialized");
   }

   @Override
   public InstanceRegistry getAttributes() {
      return this.attributes;
   }

   @Override
   public RequestClient getClient() {
      return this.client;
   }

   @Override
   public ExecutionContext getCoroutineContext() {
      return RequestView.DefaultImpls.getCoroutineContext(this);
   }
}
