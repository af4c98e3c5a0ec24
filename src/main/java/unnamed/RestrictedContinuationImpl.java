/*
 * Coroutine base for restricted suspension. Its context is always EmptyCoroutineContext, and
 * construction rejects a completion running in any other context.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public abstract class RestrictedContinuationImpl extends CoroutineImpl {
    @Override
    @NotNull
    public CoroutineContext getContext() {
        return (CoroutineContext)EmptyCoroutineContext.INSTANCE;
    }

    public RestrictedContinuationImpl(Continuation completion) {
        super(completion);
        // A null completion skips the check. The comparison is by identity, so the completion's
        // context must be the EmptyCoroutineContext instance itself.
        if (completion != null) {
            if (completion.getContext() != EmptyCoroutineContext.INSTANCE) {
                throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
            }
        }
    }
}
