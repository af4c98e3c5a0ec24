/*
 * Cancels the wrapped Future when invoked, whatever throwable is passed.
 */
package unnamed;

import java.util.concurrent.Future;

public final class CancelFutureOnCancel implements w30 {
    public final Future<?> future;

    public CancelFutureOnCancel(Future<?> future) {
        this.future = future;
    }

    @Override
    public void invoke(Throwable th) {
        // Passing false leaves a task that is already running uninterrupted.
        this.future.cancel(false);
    }

    @Override
    public String toString() {
        return "CancelFutureOnCancel[" + this.future + "]";
    }
}
