/*
 * Posted to the scheduler's main-looper handler once the configured period has elapsed; runs the
 * info request with the scheduled callback.
 */
package unnamed;

public class PostCallRunnable implements Runnable {
    public final ScheduleRunnable scheduleRunnable;

    public PostCallRunnable(ScheduleRunnable schedule) {
        this.scheduleRunnable = schedule;
    }

    @Override
    public void run() {
        InitInfoScheduler.requestInitInfo(scheduleRunnable.scheduler, scheduleRunnable.callback);
    }
}
