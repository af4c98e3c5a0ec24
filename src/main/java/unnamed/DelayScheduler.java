package unnamed;

/**
 * Schedules delayed work.
 */
public interface DelayScheduler {
    /**
     * Schedules the resume of the given continuation after the given delay.
     */
    void scheduleResumeAfterDelay(long timeMillis, CancellableContinuation continuation);

    /**
     * Schedules the block to be executed after the given delay.
     */
    Clearable invokeOnTimeout(long timeMillis, Runnable block, CoroutineContext context);

    abstract static class DelayDefaults {
        /** Delegates to the default scheduler. */
        public static Clearable invokeOnTimeout(DelayScheduler scheduler, long timeMillis, Runnable block, CoroutineContext context) {
            // The scheduler argument is ignored; the block goes to the default dispatcher's
            // invokeOnTimeout instead.
            return DefaultDispatcher.getDefault().invokeOnTimeout(timeMillis, block, context);
        }
    }
}
