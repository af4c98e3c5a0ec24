/*
 * Base for a coroutine that is also its own job. The constructor can link a parent job taken from
 * the given context and keeps that context with itself added. resumeWith turns each result into a
 * completion state, and onCompletionInternal hands the final state to the onCancelled or onSuccess
 * hooks that subclasses override. Exceptions raised during completion go to the exception handler
 * of the stored context.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public abstract class CoroutineBase extends JobBase implements CoroutineJob, Continuation2, CoroutineContextProvider {
    public final ExecutionContext context;

    public CoroutineBase(ExecutionContext coroutineContext, boolean initParentJob, boolean active) {
        super(active);
        // The parent is whatever the incoming context holds under CoroutineJob.KEY; when
        // initParentJob is false, no lookup is made.
        if (initParentJob) {
            initParentJob((CoroutineJob) coroutineContext.get(CoroutineJob.KEY));
        }
        this.context = coroutineContext.plus(this);
    }

    @Override
    public String nameString() {
        String name = CoroutineContexts.coroutineName(this.context);
        if (name == null) {
            return super.nameString();
        }
        // With the name worker, for example, the result is "worker": followed by the inherited
        // name string.
        return '\"' + name + "\":" + super.nameString();
    }

    @Override
    public final void onCompletionInternal(Object obj) {
        if (obj instanceof Failure) {
            Failure failure = (Failure) obj;
            onCancelled(failure.cause, failure.isHandled());
            return;
        }
        onSuccess(obj);
    }

    @Override
    public String cancellationExceptionMessage() {
        return DebugStrings.classSimpleName(this) + " was cancelled";
    }

    @Override
    public boolean isActive() {
        return super.isActive();
    }

    @Override
    public final ExecutionContext getContext() {
        return this.context;
    }

    @Override
    public ExecutionContext getCoroutineContext() {
        return this.context;
    }

    public void afterResume(Object obj) {
        afterCompletion(obj);
    }

    @Override
    public final void resumeWith(Object obj) {
        Object state = makeCompletingOnce(CompletionStates.toState(obj));
        // A waiting state is not final yet, so afterResume is not called with it here.
        if (state == JobStates.COMPLETING_WAITING) {
            return;
        }
        afterResume(state);
    }

    @Override
    public final void handleOnCompletionException(Throwable th) {
        kotlinx.coroutines.CoroutineExceptionHandlerKt.handleCoroutineException(this.context, th);
    }

    public final void startCoroutine(StartMode start, Object receiver, Function2 function2) {
        start.invoke(function2, receiver, this);
    }

    public void onCancelled(Throwable cause, boolean handled) {
    }

    public void onSuccess(Object value) {
    }
}
