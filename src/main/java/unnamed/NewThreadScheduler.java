/*
 * A scheduler whose createWorker builds a NewThreadWorker from its thread factory. The no-argument
 * constructor uses one shared factory named "RxNewThreadScheduler", whose thread priority comes
 * from a system property.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NewThreadScheduler extends Scheduler {
    public static final RxThreadFactory DEFAULT_THREAD_FACTORY;

    public final ThreadFactory threadFactory;

    static {
        String key = "rx2.newthread-priority";
        // Integer.getInteger reads the "rx2.newthread-priority" system property and falls back to
        // NORM_PRIORITY (5) if it is absent or not a number. The value is then clamped to 1..10,
        // so 42 becomes 10 and 0 becomes 1.
        int priority = Math.max((int) Thread.MIN_PRIORITY,
                Math.min(Thread.MAX_PRIORITY, Integer.getInteger(key, Thread.NORM_PRIORITY)));
        DEFAULT_THREAD_FACTORY = new RxThreadFactory("RxNewThreadScheduler", priority);
    }

    public NewThreadScheduler() {
        this(DEFAULT_THREAD_FACTORY);
    }

    public NewThreadScheduler(ThreadFactory threadFactory) {
        this.threadFactory = threadFactory;
    }

    @Override public Worker createWorker() {
        // Each call builds a new worker from the same factory.
        return new NewThreadWorker(threadFactory);
    }
}
