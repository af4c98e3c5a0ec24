/*
 * Scheduler that runs work on the calling thread. Its own schedule methods run the task at once,
 * after blocking for any delay. Workers keep a priority queue ordered by due time, then sequence
 * number. A thread that enqueues while no drain is running becomes the drainer and runs tasks,
 * including ones queued from inside a running task, until the queue is empty. Delayed tasks sleep
 * inside that drain until they are due.
 */
package unnamed;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class TrampolineScheduler extends Scheduler {
    public static final TrampolineScheduler INSTANCE = new TrampolineScheduler();


    public static TrampolineScheduler getInstance() {

        return INSTANCE;
    }

    @Override
    public Scheduler.Worker createWorker() {
        return new TrampolineScheduler.TrampolineWorker();
    }

    @Override
    public Disposable schedule(Runnable run) {
        // The plugin hook decorates the task, which then finishes before this returns, so the
        // returned disposable has nothing left to cancel.
        run = RxJavaPlugins.onSchedule(run);
        run.run();
        return EmptyDisposable.INSTANCE;
    }

    @Override
    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
        // Blocks the caller for the whole delay. On interrupt the flag is restored, the error goes
        // to RxJavaPlugins.onError and the task never runs.
        try {
            unit.sleep(delay);
            Runnable decoratedRun = RxJavaPlugins.onSchedule(run);
            decoratedRun.run();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            RxJavaPlugins.onError(ex);
        }

        return EmptyDisposable.INSTANCE;
    }

    public static final class TrampolineWorker extends Scheduler.Worker implements Disposable {
        /**
         * Pending tasks ordered by ScheduledTask.compareTo: earliest time first, then lower
         * sequence.
         */
        public final PriorityBlockingQueue queue = new PriorityBlockingQueue();
        public volatile boolean disposed;
        /**
         * Counts enqueues not yet accounted for by the drain loop. The call that raises it from 0
         * does the draining.
         */
        public final AtomicInteger wip = new AtomicInteger();
        /**
         * Supplies increasing sequence numbers, so tasks with the same time run in enqueue order.
         */
        public final AtomicInteger counter = new AtomicInteger();


        @Override
        public Disposable schedule(Runnable run) {
            // The current time is the sort key, so an immediate task still waits behind queued
            // tasks with an earlier time.
            return this.enqueue(run, this.now(TimeUnit.MILLISECONDS));
        }

        @Override
        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            // Due time in milliseconds; for example, a now of 1000 and a two-second delay give
            // 3000. The DelayedTask sleeps until then when the drain reaches it.
            long timeout = this.now(TimeUnit.MILLISECONDS) + unit.toMillis(delay);
            return this.enqueue(new TrampolineScheduler.DelayedTask(run, this, timeout), timeout);
        }

        public Disposable enqueue(Runnable decoratedRun, long execTime) {
            // A disposed worker drops the task without running or queuing it.
            if (this.disposed) {
                return EmptyDisposable.INSTANCE;
            } else {
                TrampolineScheduler.ScheduledTask mnow = new TrampolineScheduler.ScheduledTask(decoratedRun, execTime, this.counter.incrementAndGet());
                this.queue.add(mnow);
                // Losing callers only queue the task and get a disposable that removes it.
                // Example: the drainer moves wip from 0 to 1, and a task it runs enqueues another,
                // moving wip to 2 and returning. The loop runs that task, and the next empty poll
                // subtracts 1, leaving 1. A second empty poll subtracts 1 more, reaching 0, and
                // returns.
                if (this.wip.getAndIncrement() == 0) {
                    int missed = 1;

                    while (!this.disposed) {
                        TrampolineScheduler.ScheduledTask v = (TrampolineScheduler.ScheduledTask) this.queue.poll();
                        if (v == null) {
                            missed = this.wip.addAndGet(-missed);
                            if (missed == 0) {
                                return EmptyDisposable.INSTANCE;
                            }
                        } else {
                            // The flag catches a task whose DisposeTask ran after this poll had
                            // already taken it off the queue.
                            if (!v.disposed) {
                                v.runnable.run();
                            }
                        }
                    }

                    // Disposal ends the drain and discards everything still queued.
                    this.queue.clear();
                    return EmptyDisposable.INSTANCE;
                } else {
                    return Disposables.fromRunnable(new TrampolineScheduler.TrampolineWorker.DisposeTask(mnow));
                }
            }
        }

        @Override
        public void dispose() {
            this.disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        /**
         * Cancels one queued task. It sets the flag before removing, so a concurrent poll that
         * already took the task still skips it.
         */
        public final class DisposeTask implements Runnable {
            public final TrampolineScheduler.ScheduledTask task;

            public DisposeTask(TrampolineScheduler.ScheduledTask task) {
                this.task = task;
            }

            public void run() {
                this.task.disposed = true;
                TrampolineScheduler.TrampolineWorker.this.queue.remove(this.task);
            }

        }
    }

    /**
     * Holds a delayed action. Once the drain loop reaches it, it sleeps on the draining thread
     * until execTime, then runs the action unless the worker was disposed meanwhile. An
     * interrupted sleep restores the flag, reports the error and drops the action.
     */
    public static final class DelayedTask implements Runnable {
        public final Runnable action;
        public final TrampolineScheduler.TrampolineWorker worker;
        public final long execTime;

        public DelayedTask(Runnable action, TrampolineScheduler.TrampolineWorker worker, long execTime) {
            this.action = action;
            this.worker = worker;
            this.execTime = execTime;
        }

        public void run() {
            if (!this.worker.disposed) {
                long now = this.worker.now(TimeUnit.MILLISECONDS);
                if (this.execTime > now) {
                    try {
                        Thread.sleep(this.execTime - now);
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                        RxJavaPlugins.onError(ex);
                        return;
                    }
                }

                if (!this.worker.disposed) {
                    this.action.run();
                }
            }

        }
    }

    public static final class ScheduledTask implements Comparable<TrampolineScheduler.ScheduledTask> {
        public final Runnable runnable;
        public final long time;
        public final int sequence;
        public volatile boolean disposed;

        /**
         * time arrives boxed and is unboxed on assignment, so a null Long would throw here.
         */
        public ScheduledTask(Runnable runnable, Long time, int sequence) {
            this.runnable = runnable;
            this.time = time;
            this.sequence = sequence;
        }

        /**
         * Example: tasks at time 500 with sequences 3 and 4 fall back to sequence, so 3 runs
         * first. A task at 400 runs before both.
         */
        public int compareTo(TrampolineScheduler.ScheduledTask that) {
            int result = CollectionsJVM.compareValues(this.time, that.time);
            return result == 0 ? CollectionsJVM.compareValues(this.sequence, that.sequence) : result;
        }
    }
}
