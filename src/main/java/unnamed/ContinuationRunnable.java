/*
 * Runnable that resumes the stored continuation with Unit through the dispatcher's
 * resumeUndispatched, on whichever thread runs it.
 */
package unnamed;

import kotlin.Unit;

public final class ContinuationRunnable implements Runnable {

    public final Continuation continuation;

    public final Dispatcher dispatcher;

    public ContinuationRunnable(Continuation continuation, Dispatcher dispatcher) {
        this.continuation = continuation;
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        this.dispatcher.resumeUndispatched(this.continuation, Unit.INSTANCE);
    }
}
