/*
 * Static hooks around scheduler creation. createScheduler either calls the Callable directly or
 * hands it to the onSingleInit hook. decorateScheduler passes an existing scheduler through the
 * onScheduledRun hook. The hook fields are volatile and read once into a local per call, so one
 * call uses a single hook throughout. Throwables from a callable or a hook pass through
 * ExceptionHelper.wrapOrThrow.
 */
package unnamed;

import java.util.concurrent.Callable;

public abstract class SchedulerPlugins {
    public static volatile Function onSingleInit;

    public static volatile Function onScheduledRun;

    public static Scheduler createScheduler(Callable t) {
        if (t == null) {
            throw new NullPointerException("scheduler == null");
        }
        // Reading the field once means a concurrent reassignment cannot swap the hook between the
        // null check and its use.
        Function f = onSingleInit;
        if (f == null) {
            return callDirectly(t);
        }
        return applyCallable(f, t);
    }

    public static Scheduler applyCallable(Function f, Callable t) {
        // The hook receives the Callable itself, not the scheduler it would produce. The hook's
        // result must be a Scheduler and is null-checked here.
        Scheduler scheduler = (Scheduler) applyHandler(f, t);
        if (scheduler == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return scheduler;
    }

    public static Object applyHandler(Function f, Object v) {
        try {
            return f.apply(v);
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    public static Scheduler callDirectly(Callable t) {
        try {
            Scheduler scheduler = (Scheduler) t.call();
            if (scheduler == null) {
                // This exception is thrown inside the try block, so it also passes through
                // wrapOrThrow below.
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return scheduler;
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    public static Scheduler decorateScheduler(Scheduler scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        Function f = onScheduledRun;
        // With no hook installed, the same scheduler is returned unchanged.
        if (f == null) {
            return scheduler;
        }
        return (Scheduler) applyHandler(f, scheduler);
    }
}
