/*
 * Awaitable result that builds a coroutine for function2 at construction, passing itself twice to
 * CoroutineLauncher.createCoroutine and keeping the result in job. onLeave then hands job to
 * JobCanceller.startCancellable.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class ScopedFunctionHolder extends AwaitableResult {
    public final Continuation2 job;

    public ScopedFunctionHolder(CoroutineContext context, Function2 function2) {
        super(context, false);
        this.job = CoroutineLauncher.createCoroutine(function2, this, this);
    }

    @Override
    public void onLeave() {
        JobCanceller.startCancellable(this.job, this);
    }
}
