/*
 * Contract for any object that can supply a coroutine context.
 */
package unnamed;

public interface CoroutineContextProvider {
  CoroutineContext getCoroutineContext();
}
