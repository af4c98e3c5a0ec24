/*
 * Suspends a coroutine until an OkHttp call finishes, using one CallCallback both to receive the
 * call's result and to handle cancellation.
 */
package unnamed;

import okhttp3.Call;

public abstract class CallAwaiter {
   public static final Object await(Call call, Continuation continuation) {
      CancellableWaiter waiter = new CancellableWaiter(ContinuationIntrinsics.intercepted(continuation), 1);
      waiter.initCancellability();
      CallCallback callback = new CallCallback(call, waiter);
      call.enqueue(callback);
      // The same callback also serves as the cancellation handler.
      waiter.invokeOnCancellation(callback);
      // This is the value itself if the callback has already resumed the waiter, otherwise the
      // suspended marker.
      Object result = waiter.getResult();
      if (result == SuspendMarkers.suspendedMarker()) {
         CoroutineProbes.onSuspended(continuation);
      }

      return result;
   }
}
