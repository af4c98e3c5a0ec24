/*
 * Provides a shared main-thread Handler and a small background thread pool, both created once when
 * the class loads.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class BackgroundExecutors {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final ThreadPoolExecutor executor;

    static {
        // The pool has one core thread and at most two threads, and idle extra threads exit after
        // 30 seconds. A second thread starts only once the five-slot queue is full. A task
        // arriving while both threads are busy and the queue is full goes to TaskRejectionHandler.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 2, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(5), new WorkerThreadFactory(), new TaskRejectionHandler());
        // Lets the core thread also exit after 30 idle seconds, so an idle pool holds no threads.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        executor = threadPoolExecutor;
    }
}
