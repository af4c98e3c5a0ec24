/*
 * Coroutine that sends any exception reaching handleJobException to the context's coroutine
 * exception handling and reports it as handled.
 */
package unnamed;

public class ExceptionLoggingJob extends AbstractCoroutine {
    public ExceptionLoggingJob(CoroutineContext coroutineContext, boolean z) {
        super(coroutineContext, true, z);
    }

    @Override
    public boolean handleJobException(Throwable th) {
        kotlinx.coroutines.CoroutineExceptionHandlerKt.handleCoroutineException(getContext(), th);
        return true;
    }
}
