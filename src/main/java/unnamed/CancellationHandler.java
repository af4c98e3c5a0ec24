/*
 * Cancellation handler that resets its Clearable when cancelled and never reports itself
 * cancelled.
 */
package unnamed;

public final class CancellationHandler extends CoroutineSuperclass {
   public final Clearable job;

   public CancellationHandler(Clearable job) {
      this.job = job;
   }

   @Override
   public boolean isCancelled() {
      return false;
   }

   @Override
   public void onCancel(Throwable cause) {
      this.job.reset();
   }
}
