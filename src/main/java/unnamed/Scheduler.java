/*
 * Abstract scheduler that runs each schedule call on a new Worker. It wraps the task through
 * ErrorPlugins.onSchedule and a ScheduledRunnable, and returns that wrapper as the task's handle.
 * When the task ends, even by throwing, the wrapper disposes its worker. The clock uses wall time
 * by default, or System.nanoTime when a system property read at class load asks for it.
 */
package unnamed;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.NANOSECONDS;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

public abstract class Scheduler {

  public static boolean useNanoTime;

  public static final long driftToleranceNanos;


  public abstract Worker createWorker();

  static {
    // Boolean.getBoolean reads a JVM system property and yields false when it is unset.
    useNanoTime = Boolean.getBoolean("rx2.scheduler.use-nanotime");

    long tolerance = Long.getLong("rx2.scheduler.drift-tolerance", 15);
    // The property counts minutes: the default 15 becomes 900,000,000,000 nanoseconds.
    driftToleranceNanos = TimeUnit.MINUTES.toNanos(tolerance);
  }

  public static long now(TimeUnit unit) {
    if (!useNanoTime) {
      return unit.convert(System.currentTimeMillis(), MILLISECONDS);
    }
    // nanoTime has an arbitrary origin, so in this mode now only suits measuring intervals.
    return unit.convert(System.nanoTime(), NANOSECONDS);
  }

  public Disposable schedule(Runnable run) {
    return schedule(run, 0L, NANOSECONDS);
  }

  public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
    final Worker w = createWorker();

    final Runnable decoratedRun = ErrorPlugins.onSchedule(run);

    ScheduledRunnable sr = new ScheduledRunnable(decoratedRun, w);

    w.schedule(sr, delay, unit);

    return sr;
  }

  public static final class ScheduledRunnable implements Disposable, Runnable {
    @NonNull
    public final Runnable task;

    @NonNull
    public final Worker worker;

    @Nullable
    public Thread runner;

    public ScheduledRunnable(@NonNull Runnable task, @NonNull Worker worker) {
      this.task = task;
      this.worker = worker;
    }

    @Override
    public void run() {
      runner = Thread.currentThread();
      try {
        task.run();
      } finally {
        dispose();
        // runner is cleared only after dispose, so that dispose still sees the current thread as
        // the runner.
        runner = null;
      }
    }

    @Override
    public void dispose() {

      // Called from inside its own run, a Cancellable worker is cancelled. From any other thread,
      // or for any other worker, the worker is disposed.
      if (runner == Thread.currentThread() && worker instanceof Cancellable) {
        ((Cancellable) worker).cancel();
      } else {
        worker.dispose();
      }
    }

    @Override
    public boolean isDisposed() {
      return worker.isDisposed();
    }
  }

  public abstract static class Worker implements Disposable {

    public Disposable schedule(Runnable run) {
      return schedule(run, 0L, NANOSECONDS);
    }

    public abstract Disposable schedule(@NonNull Runnable run, long delay,
        @NonNull TimeUnit unit);

    public long now(@NonNull TimeUnit unit) {
      return Scheduler.now(unit);
    }
  }
}
