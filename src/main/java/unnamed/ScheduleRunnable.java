/*
 * Background check that decides whether the scheduler should request init info now. It resets the
 * call count and marks the schedule as running, then posts a PostInitRunnable when no info is
 * loaded, or a PostCallRunnable when the time since the stored request has reached the configured
 * period; otherwise it only logs the remaining wait. Both runnables go to the scheduler's
 * main-looper handler.
 */
package unnamed;

import java.util.Calendar;

public class ScheduleRunnable implements Runnable {
    public final InitInfoScheduler scheduler;
    public final InitInfoScheduler.InitCallback callback;

    public ScheduleRunnable(InitInfoScheduler scheduler, InitInfoScheduler.InitCallback callback) {
        this.scheduler = scheduler;
        this.callback = callback;
    }

    @Override
    public void run() {
        InitInfoScheduler.setInitCallCount(scheduler, 0);
        InitInfoScheduler.setScheduled(scheduler, true);


        if (scheduler.initInfo != null) {
            long beforeRequestTime =
                    AdInitInfoSharedManager.getInitInfoRequestTime(InitInfoScheduler.getContext(scheduler));
            long currentTime = Calendar.getInstance().getTimeInMillis();
            long confGap = currentTime - beforeRequestTime;
            // The configured period is in minutes and must parse as a long, or
            // NumberFormatException escapes run; "30" gives 1,800,000 ms.
            long confLongAdPeriod = Long.valueOf(scheduler.initInfo.getConfPeriod()) * 60 * 1000;

            long confGapDeleted = confGap - confLongAdPeriod;

            LogHelper.error("\n");
            LogHelper.error("###########################initinfo#######################");
            LogHelper.error("# SaveBridgeVer " + scheduler.initInfo.getBridgeVer());
            LogHelper.error("# SaveTime " + beforeRequestTime);
            LogHelper.error("# CurTime " + currentTime);
            LogHelper.error("# CurTime-SaveTime(min) " + confGap / (60 * 1000));
            LogHelper.error("# CurTime-SaveTime(milli) " + confGap);
            LogHelper.error("# Origin ConfPeriod " + scheduler.initInfo.getConfPeriod());
            LogHelper.error("# ConfPeriod(min) " + confLongAdPeriod);
            LogHelper.error("# (CurTime-SaveTime) - confPeriod)(milli)- diff " + confGapDeleted);
            LogHelper.error("# (CurTime-SaveTime) - confPeriod)(min) " + ((confGapDeleted / (60 * 1000)) % 60));
            LogHelper.error("##########################################################");
            LogHelper.error("\n");

            // A request stored 40 minutes ago against a 30-minute period leaves 600,000 ms, so the
            // request is posted; at 20 minutes the difference is negative and nothing is sent.
            if (confGapDeleted >= 0) {
                LogHelper.debug("ScheduleRequestInitInfo : api call");
                InitInfoScheduler.getHandler(scheduler).post(new PostCallRunnable(this));
                return;
            }

            LogHelper.debug("ScheduleRequestInitInfo : do not call : " + (confLongAdPeriod - confGap));
            LogHelper.debug("# config schedule gap(min) : " + (((confLongAdPeriod - confGap) / (60 * 1000)) % 60));
            return;
        }

        LogHelper.debug("ScheduleRequestInitInfo : init and call");

        InitInfoScheduler.getHandler(scheduler).post(new PostInitRunnable(this));
    }
}
