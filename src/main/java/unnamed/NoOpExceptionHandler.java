/*
 * Coroutine exception handler registered under CoroutineExceptionHandler.Key that discards every
 * exception passed to it.
 */
package unnamed;

import kotlinx.coroutines.CoroutineExceptionHandler;

import org.jetbrains.annotations.Nullable;

public final class NoOpExceptionHandler extends ContextElementBase implements CoroutineExceptionHandler {

   @Nullable
   private volatile Object _preHandler;

   public NoOpExceptionHandler() {
      super(CoroutineExceptionHandler.Key);
      // _preHandler starts out pointing at this handler itself.
      this._preHandler = this;
   }

   @Override
   public void handleException(CoroutineContext context, Throwable exception) {
   }

}
