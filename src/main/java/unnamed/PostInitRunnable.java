/*
 * Posted to the scheduler's main-looper handler when no info is loaded yet; runs the first info
 * request with the scheduled callback.
 */
package unnamed;

public class PostInitRunnable implements Runnable {
    public final ScheduleRunnable scheduleRunnable;

    public PostInitRunnable(ScheduleRunnable schedule) {
        this.scheduleRunnable = schedule;
    }

    @Override
    public void run() {
        InitInfoScheduler.requestInitInfo(scheduleRunnable.scheduler, scheduleRunnable.callback);
    }
}
