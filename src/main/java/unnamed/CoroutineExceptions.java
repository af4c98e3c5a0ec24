/*
 * Sends a coroutine exception to every platform handler, then always to the final-resort
 * propagation.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

import kotlinx.coroutines.CoroutineExceptionHandler;

public abstract class CoroutineExceptions {
    public static final void dispatchException(CoroutineContext coroutineContext, Throwable th) {
        Iterator<CoroutineExceptionHandler> it = ((Collection<CoroutineExceptionHandler>) CoroutineExceptionHandlerImpl.getPlatformExceptionHandlers()).iterator();
        while (it.hasNext()) {
            try {
                it.next().handleException(coroutineContext, th);
            } catch (Throwable th2) {
                // If a handler throws, the value of kotlinx.coroutines.a.b on both throwables goes
                // to the final resort, and the loop moves on to the next handler.
                CoroutineExceptionHandlerImpl.propagateExceptionFinalResort(kotlinx.coroutines.a.b(th, th2));
            }
        }
        try {
            // Attaches the coroutine context as a suppressed diagnostic; a failure here is ignored
            // so propagation still happens.
            ExceptionsKt.addSuppressed(th, new DiagnosticCoroutineContextException(coroutineContext));
        } catch (Throwable unused) {
        }
        CoroutineExceptionHandlerImpl.propagateExceptionFinalResort(th);
    }
}
