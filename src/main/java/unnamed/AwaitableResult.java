package unnamed;

public class AwaitableResult extends AbstractCoroutine implements DeferredValue {
    public static Object awaitResult(AwaitableResult deferred, Continuation2 continuation2) {
        Object result = deferred.I(continuation2);
        CoroutineIntrinsics.getCoroutineSuspended();
        return result;
    }

    @Override
    public Object getCompletedValue() {
        return c0();
    }

    @Override
    public Object awaitValue(Continuation2 continuation2) {
        return awaitResult(this, continuation2);
    }

    public AwaitableResult(CoroutineContext coroutineContext, boolean active) {
        // The second super argument is always true; only the third comes from the caller.
        super(coroutineContext, true, active);
    }

}
