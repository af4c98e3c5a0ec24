/*
 * Coroutine exception handler that reports uncaught exceptions only by printing their stack traces
 * to standard error. It is registered under the key its constructor receives.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import kotlin.coroutines.AbstractCoroutineContextElement;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class PrintingExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
   public PrintingExceptionHandler(CoroutineExceptionHandler.Key key) {
      super(key);
   }

   @Override
   public final void handleException(CoroutineContext context, Throwable exception) {
      exception.printStackTrace();
   }
}
