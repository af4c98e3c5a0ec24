/*
 * Resumes a suspended continuation once the job it is attached to completes. If the job's final
 * state is an exceptional completion, the continuation gets a failure holding that cause.
 * Otherwise it gets the unboxed state value.
 */
package unnamed;

public final class ContinuationResumer extends JobNode {

    public final CancellableContinuationImpl continuation;

    public ContinuationResumer(CancellableContinuationImpl continuation) {
        this.continuation = continuation;
    }

    @Override
    public boolean getOnCancelling() {
        // False means this handler runs only on final completion, not when cancelling begins.
        return false;
    }

    @Override
    public void invoke(Throwable proposedException) {

        // The proposedException argument is ignored, and the outcome is read from the job's own
        // state.
        Object state = this.getJob().getState$kotlinx_coroutines_core();

        if (state instanceof CompletedExceptionally) {
            Continuation<Object> continuation = this.continuation;
            Result.Companion companion = Result.Companion;
            continuation.resumeWith(Result.b(ResultKt.createFailure(((CompletedExceptionally) state).cause)));
        } else {
            Continuation<Object> continuation = this.continuation;
            Result.Companion companion = Result.Companion;
            // unboxState unwraps the job's internal state into the plain result value before
            // resuming.
            continuation.resumeWith(Result.b(JobSupportKt.unboxState(state)));
        }
    }
}
