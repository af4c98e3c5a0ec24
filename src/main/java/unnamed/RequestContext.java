/*
 * Immutable holder that pairs a request handler with its retry count, response channel and
 * coroutine context, all set once in the constructor.
 */
package unnamed;

public final class RequestContext {
   public final RequestHandler handler;
   public final int retryCount;
   public final ResponseChannel response;
   public final ExecutionContext coroutineContext;

   public RequestContext(RequestHandler handler, int retryCount, ResponseChannel response, ExecutionContext coroutineContext) {
      this.handler = handler;
      this.retryCount = retryCount;
      this.response = response;
      this.coroutineContext = coroutineContext;
   }
}
