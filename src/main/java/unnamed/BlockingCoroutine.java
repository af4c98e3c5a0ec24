/*
 * Runs a coroutine whose result a caller thread waits for by parking itself, draining an event
 * loop while it waits if one is given. joinBlocking processes events and parks until the coroutine
 * completes, then returns the final state or throws the failure's cause. afterResume wakes the
 * parked thread when completion happens on another thread.
 */
package unnamed;

import java.util.concurrent.locks.LockSupport;

public final class BlockingCoroutine extends AbstractCoroutine {

   public final Thread blockedThread;
   public final EventLoop eventLoop;

   public BlockingCoroutine(CoroutineContext parentContext, Thread blockedThread,
            EventLoop eventLoop) {
      super(parentContext, true, true);
      this.blockedThread = blockedThread;
      this.eventLoop = eventLoop;
   }

   @Override
   public void afterResume(Object state) {
      // A resumption on the waiting thread itself finds that thread awake, so unparking is needed
      // only from other threads.
      if (!Intrinsics.areEqual(Thread.currentThread(), this.blockedThread)) {
         Thread thread = this.blockedThread;
         TimeSources.current();
         LockSupport.unpark(thread);
      }
   }

   public final Object joinBlocking() {
      try {
         TimeSources.current();
         Failure failure;
         try {
            EventLoop loop = this.eventLoop;
            failure = null;
            if (loop != null) {
               // Each increment here is paired with the decrement in the finally block below,
               // which runs on completion, on interrupt and on exception.
               EventLoop.incrementUseCount$default(loop, false, 1, null);
            }
            parking: {
               try {
                  while (!Thread.interrupted()) {
                     EventLoop currentLoop = this.eventLoop;
                     // The loop returns how long to wait before its next event. Without a loop,
                     // the thread parks until afterResume unparks it.
                     long parkNanos = currentLoop != null ? currentLoop.processNextEvent() : Long.MAX_VALUE;
                     // Checked after every event and every wake-up, so a spurious wake-up just
                     // repeats the loop.
                     if (this.isCompleted()) {
                        break parking;
                     }
                     TimeSources.current();
                     LockSupport.parkNanos(this, parkNanos);
                  }
                  // An interrupt cancels the coroutine with the same exception that is then
                  // thrown.
                  InterruptedException interrupted = new InterruptedException();
                  this.cancelCoroutine(interrupted);
                  throw interrupted;
               } finally {
                  EventLoop currentLoop = this.eventLoop;
                  if (currentLoop != null) {
                     EventLoop.decrementUseCount$default(currentLoop, false, 1, null);
                  }
               }
            }
         } finally {
            TimeSources.current();
         }
         Object state = JobSupportKt.unboxState(this.getState());
         if (state instanceof Failure) {
            failure = (Failure) state;
         }
         if (failure != null) {
            throw failure.cause;
         }
         return state;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public boolean isScopedCoroutine() {
      return true;
   }

   // Rethrows a checked throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
