/*
 * Binds ThreadBoundBase to one fixed Thread, set at construction and returned by getThread.
 */
package unnamed;

public final class ThreadDispatchContext extends ThreadBoundBase {
    public final Thread thread;

    public ThreadDispatchContext(Thread thread) {
        this.thread = thread;
    }

    @Override
    public Thread getThread() {
        return this.thread;
    }
}
