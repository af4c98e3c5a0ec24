/*
 * Shared continuation that has no caller frame, uses a default context and only notifies
 * ContinuationSink when resumed.
 */
package unnamed;

public final class EmptyContinuation implements CallerFrame, Continuation2 {
   public static final EmptyContinuation instance = new EmptyContinuation();

   @Override
   public CallerFrame getCallerFrame() {
      return null;
   }

   @Override
   public CoroutineContext getContext() {
      CoroutineContext context = DefaultHolder.instance;
      return context;
   }

   @Override
   public void resumeWith(Object result) {
      // The result is ignored, and every resume triggers the same notification.
      ContinuationSink.instance.onResumed();
   }
}
