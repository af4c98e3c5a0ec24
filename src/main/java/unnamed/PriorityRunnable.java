/*
 * Runnable wrapper that sets its thread's priority before running the wrapped task.
 */
package unnamed;

import android.os.Process;

public class PriorityRunnable implements Runnable {
    public final PriorityThreadFactory factory;
    public final Runnable runnable;

    public PriorityRunnable(PriorityThreadFactory priorityThreadFactory, Runnable runnable) {
        this.factory = priorityThreadFactory;
        this.runnable = runnable;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The priority applies to the whole calling thread and stays after the task ends, which
        // matters for pooled threads.
        Process.setThreadPriority(10);
        this.runnable.run();
    }
}
