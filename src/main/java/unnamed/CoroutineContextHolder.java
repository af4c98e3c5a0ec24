/*
 * Keeps a per-thread ResultCallback2; a thread with nothing set reads as EmptyResultCallback, and
 * hasActiveContext is true only when the value is neither that nor NoContext.
 */
package unnamed;

public abstract class CoroutineContextHolder {
    public static final ThreadLocal contextHolder = new ThreadLocal();

    public static final ResultCallback2 currentContext() {
        ResultCallback2 resultCallback2 = (ResultCallback2) contextHolder.get();
        return resultCallback2 == null ? EmptyResultCallback.INSTANCE : resultCallback2;
    }

    public static final boolean hasActiveContext() {
        return currentContext() != NoContext.INSTANCE && currentContext() != EmptyResultCallback.INSTANCE;
    }
}
