/*
 * Cancel handler that runs its wrapped function at most once and reports itself as single-shot.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.jvm.functions.Function1;

public final class OnceCancelHandler extends CoroutineSuperclass {
    public static final java.util.concurrent.atomic.AtomicIntegerFieldUpdater invokedUpdater = java.util.concurrent.atomic.AtomicIntegerFieldUpdater.newUpdater(OnceCancelHandler.class, "_invoked$volatile");
    public final Function1 handler;
    private volatile int _invoked$volatile;
    public OnceCancelHandler(Function1 function1) {
        this.handler = function1;
    }
    public static final java.util.concurrent.atomic.AtomicIntegerFieldUpdater getInvokedUpdater() {
        return invokedUpdater;
    }
    @Override
    public boolean isSingleShot() {
        return true;
    }
    @Override
    public void invokeOnce(Throwable th) {
        // Only the first caller flips the flag from 0 to 1 and runs the handler; later or
        // concurrent calls do nothing, and the flag is never reset.
        if (getInvokedUpdater().compareAndSet(this, 0, 1)) {
            this.handler.invoke(th);
        }
    }
}
