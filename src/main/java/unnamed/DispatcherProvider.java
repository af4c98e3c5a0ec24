/*
 * Returns the default coroutine dispatcher by delegating to DispatcherHolder.getDefault().
 */
package unnamed;

public abstract class DispatcherProvider {
    public static final CoroutineDispatcher getDefaultDispatcher() {
        return DispatcherHolder.getDefault();
    }
}
