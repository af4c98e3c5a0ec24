/*
 * Lazily creates two process-wide executors, a general ThreadPoolExecutor and a
 * ScheduledExecutorService, each sized at twice the processor count. Both getters use
 * double-checked locking on ThreadPools.class over volatile fields, so each pool is built once
 * even when first calls race. Threads in the general pool come from
 * ExceptionCatchingThreadFactory, which logs uncaught exceptions; threads in the scheduled pool
 * are named daemon threads.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPools {

    public static final ThreadPools instance = new ThreadPools();

    public static volatile ScheduledExecutorService scheduledPool;

    public static volatile ThreadPoolExecutor threadPool;
    /**
     * Read once at class load; for example, 4 processors gives 8 threads for each pool.
     */
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();

    /**
     * Wraps another factory, keeping the threads it creates but fixing their priority and how
     * uncaught exceptions are handled.
     */
    public static final class ExceptionCatchingThreadFactory implements ThreadFactory {

        public final ThreadFactory delegate;

        public ExceptionCatchingThreadFactory(ThreadFactory threadFactory) {
            Intrinsics.checkNotNullParameter(threadFactory, "threadFactory");
            this.delegate = threadFactory;
        }

        public static final void logUncaughtException(Thread thread, Throwable ex) {
            Intrinsics.checkNotNullParameter(ex, "ex");
            // Only the message is logged; the thread and the stack trace are not recorded.
            AlsongLog.error("ExceptionCatchingThreadFactory exception: " + ex.getMessage());
        }

        @Override
        public Thread newThread(Runnable r) {
            Intrinsics.checkNotNullParameter(r, "r");
            ThreadFactory threadFactory = this.delegate;
            Thread newThread = threadFactory.newThread(r);
            // Every thread gets normal priority, whatever the delegate chose.
            newThread.setPriority(Thread.NORM_PRIORITY);
            newThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public final void uncaughtException(Thread thread, Throwable th) {
                    ThreadPools.ExceptionCatchingThreadFactory.logUncaughtException(thread, th);
                }
            });
            Intrinsics.checkNotNullExpressionValue(newThread, "apply(...)");
            return newThread;
        }
    }

    public static final Thread newDaemonThread$lambda$1(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setName("ScheduledExecutorThreadPool");
        // Daemon threads do not keep the JVM alive, so the pool needs no shutdown at exit; all
        // threads share this one name.
        thread.setDaemon(true);
        return thread;
    }

    public final ScheduledExecutorService createScheduledPool() {
        ThreadFactory threadFactory = runnable -> ThreadPools.newDaemonThread$lambda$1(runnable);
        // Core size is cpuCount times 2, kept for the life of the pool.
        ScheduledExecutorService newScheduledThreadPool = Executors.newScheduledThreadPool(cpuCount * 2, threadFactory);
        Intrinsics.checkNotNullExpressionValue(newScheduledThreadPool, "newScheduledThreadPool(...)");
        return newScheduledThreadPool;
    }

    public static final ThreadPoolExecutor getThreadPool() {
        ThreadPoolExecutor threadPoolExecutor = threadPool;
        // The fast path skips the lock once the pool has been published.
        if (threadPoolExecutor == null) {
            synchronized (ThreadPools.class) {
                // Read again inside the lock, since another thread may have built the pool while
                // this one waited.
                threadPoolExecutor = threadPool;
                if (threadPoolExecutor == null) {
                    int cpus = cpuCount;
                    int corePoolSize = cpus * 2;
                    int maximumPoolSize = cpus * 2;
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    LinkedBlockingQueue<Runnable> linkedBlockingQueue = new LinkedBlockingQueue<>();
                    // Core and maximum are equal and the queue is unbounded, so at most 2×cpuCount
                    // tasks run at once and the rest wait in the queue.
                    threadPoolExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 60L, timeUnit, linkedBlockingQueue);
                    // Idle threads, core ones included, exit after 60 seconds, so an unused pool
                    // holds no threads.
                    threadPoolExecutor.allowCoreThreadTimeOut(true);
                    ThreadFactory threadFactory = threadPoolExecutor.getThreadFactory();
                    Intrinsics.checkNotNullExpressionValue(threadFactory, "getThreadFactory(...)");
                    // Keeps the executor's default factory underneath and adds priority and
                    // exception logging on top.
                    threadPoolExecutor.setThreadFactory(new ExceptionCatchingThreadFactory(threadFactory));
                    // Published only after full setup, so the volatile read never shows a
                    // half-configured pool.
                    threadPool = threadPoolExecutor;
                }
            }
        }
        return threadPoolExecutor;
    }

    public final ScheduledExecutorService getScheduledPool() {
        ScheduledExecutorService scheduledExecutorService = scheduledPool;
        if (scheduledExecutorService == null) {
            synchronized (ThreadPools.class) {
                scheduledExecutorService = scheduledPool;
                if (scheduledExecutorService == null) {
                    scheduledExecutorService = instance.createScheduledPool();
                    scheduledPool = scheduledExecutorService;
                }
            }
        }
        return scheduledExecutorService;
    }
}
