/*
 * Fetches ad initialisation info from the network, stores its raw form in shared preferences and
 * applies its timeout to AdWebView. setup supplies the context and ad data that the other methods
 * read, so it must run first. scheduleRequest starts a ScheduleRunnable on a background thread,
 * which posts a request to the main-looper handler when no info is loaded or when the configured
 * period has elapsed. requestInitInfoAsync then sends the request and, on success, replaces
 * initInfo, records whether the bridge version changed and saves the raw response with its time.
 * The static accessors serve those runnables.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.mmc.man.data.AdData;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class InitInfoScheduler {

    /**
     * Counts requestInitInfoAsync calls since the last scheduled run; ScheduleRunnable resets it
     * to 0 and it is only logged.
     */
    public int initCallCount = 0;

    /**
     * Latest parsed info, from preferences or a successful response; null until one of those
     * succeeds.
     */
    public AdResponse initInfo;
    public AdData adData = null;
    public Context context = null;

    /**
     * Bound to the main looper, so runnables posted by ScheduleRunnable run on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public Timer timer;

    public boolean scheduled = false;

    public TimerTask requestTask;

    public HttpRequestTask adLoader;


    public static int setInitCallCount(InitInfoScheduler scheduler, int count) {
        scheduler.initCallCount = count;
        return count;
    }

    public static boolean setScheduled(InitInfoScheduler scheduler, boolean scheduled) {
        scheduler.scheduled = scheduled;
        return scheduled;
    }

    public static Context getContext(InitInfoScheduler scheduler) {
        return scheduler.context;
    }

    public static void requestInitInfo(InitInfoScheduler scheduler, InitCallback callback) {
        scheduler.requestInitInfoAsync(callback);
    }

    public static Handler getHandler(InitInfoScheduler scheduler) {
        return scheduler.handler;
    }

    public static void applyTimeoutOf(InitInfoScheduler scheduler) {
        scheduler.applyTimeout();
    }


    public void setup(final Context ctx, final AdData adData) {
        context = ctx;
        this.adData = adData;
    }

    /**
     * Restores info saved by an earlier successful request; an empty stored string skips parsing,
     * and a parse failure is logged, leaving initInfo unchanged and skipping applyTimeout.
     */
    public void loadInitInfoFromPrefs() {
        try {
            if (!"".equals(AdInitInfoSharedManager.getInitInfo(context))) {
                RequestParams paramBuilder = new RequestParams();
                paramBuilder.setData(AdInitInfoSharedManager.getInitInfo(context));
                initInfo = (AdResponse) paramBuilder.parse();

                LogHelper.error("111InifInfoDataInifInfoData : " + initInfo.toString());
                applyTimeout();

            }
        } catch (Exception e) {
            LogHelper.error("InifInfoData : " + Log.getStackTraceString(e));
        }
    }

    /**
     * Runs the period check off the caller's thread; the request itself is posted back to the
     * main-looper handler.
     */
    public void scheduleRequest(InitCallback callback) {
        scheduled = false;

        Thread initThread = new Thread(new ScheduleRunnable(this, callback));

        initThread.start();
    }

    public final void requestInitInfoAsync(final InitCallback callback) {
        initCallCount++;

        Thread initInfoLogThread = new Thread(new Runnable() {
            public void run() {
                // Only logs how long ago the last request was stored; it does not affect whether
                // the request below is sent.
                long beforeRequestTime = AdInitInfoSharedManager.getInitInfoRequestTime(context);
                long currentTime = Calendar.getInstance().getTimeInMillis();
                long confGap = currentTime - beforeRequestTime;

                LogHelper.debug("\n");
                LogHelper.debug("###########################initinfo#######################");
                LogHelper.debug("# config request Calendar.getInstance().getTimeInMillis() : " + Calendar.getInstance().getTimeInMillis());
                LogHelper.debug("# config request System.currentTimeMillis() : " + System.currentTimeMillis());
                LogHelper.debug("# config request beforeRequestTime : " + beforeRequestTime);
                LogHelper.debug("# config request currentTime : " + currentTime);
                LogHelper.debug("# config request confGap : " + confGap);
                LogHelper.debug("# config request confGap(min) : " + ((confGap / (60 * 1000)) % 60));
                LogHelper.debug("##########################################################");
                LogHelper.debug("\n");
            }
        });

        initInfoLogThread.start();

        // If building or sending the request throws, the exception is logged and the callback is
        // not invoked.
        RequestParamBuilder paramBuilder = new RequestParamBuilder(context, adData);
        Message msg = new Message();
        msg.obj = adData;

        try {
            AdRequest adRequest = new AdRequest(context, paramBuilder.build(MzConfig.INIT_INFO, true), msg, adData);
            adRequest.setListener(new RequestListener() {

                @Override
                public void onResult(Context mContext, NetworkRequest.ResultCode code, NetworkRequest strategy, Message m) {
                    String bv = "0";

                    if (code == NetworkRequest.ResultCode.NETWORK_SUCCESS) {
                        // Keeps the previous bridge version before initInfo is replaced,
                        // defaulting to "0": an old "2" against a new "3" sets the refresh flag to
                        // "1", and a first response with "1" is compared against "0" and also
                        // gives "1".
                        String bridgeVer = bv;

                        if (initInfo != null && initInfo.getBridgeVer() != null && !"".equals(initInfo.getBridgeVer()))
                            bridgeVer = initInfo.getBridgeVer();

                        initInfo = (AdResponse) strategy.getParsedData();

                        if (initInfo.getExtraInfo() != null && !"".equals(initInfo.getExtraInfo())) {

                        }

                        if (initInfo.getBridgeVer() != null && !"".equals(initInfo.getBridgeVer())) {
                            LogHelper.error("mezzowebview : bridgever: " + bridgeVer);
                            LogHelper.error("mezzowebview : getBridge_ver: " + initInfo.getBridgeVer());

                            if (!bridgeVer.equals(initInfo.getBridgeVer()))
                                AdInitInfoSharedManager.setBridgeRefresh(context, "1");
                            else
                                AdInitInfoSharedManager.setBridgeRefresh(context, "0");
                        } else {
                            // A response without a bridge version clears the refresh flag.
                            AdInitInfoSharedManager.setBridgeRefresh(context, "0");
                        }

                        // The timeout is applied before the raw info is saved, and the time saved
                        // here is what ScheduleRunnable measures the period from.
                        applyTimeout();

                        AdInitInfoSharedManager.setInitInfo(context, initInfo.getRawInfo(), Calendar.getInstance().getTimeInMillis());
                        LogHelper.debug("initinfo api NETWORK_SUCCESS");
                    } else {
                        LogHelper.debug("initinfo api error " + code);
                    }

                    // The callback runs after both successful and failed results and may be null.
                    if (callback != null)
                        callback.onInitFinished();
                }


                @Override
                public void onError(Context mContext, NetworkRequest strategy, Message m) {
                    // Network errors finish without touching initInfo or the stored data.
                    if (callback != null)
                        callback.onInitFinished();
                }

            });

            adLoader = new HttpRequestTask(context, new Handler(), false, false);
            adLoader.setProgressListener(new HttpRequestTask.ProgressListener() {

                public void show() {

                }

                public void hide() {

                }
            });

            LogHelper.error(">>>>>>>>>>>>>>>>initinfo api go");

            adLoader.execute(adRequest);
        } catch (Exception e) {
            LogHelper.error("1request : " + Log.getStackTraceString(e));
        }

        LogHelper.debug("\n");
        LogHelper.debug("###########################initinfo#######################");
        LogHelper.debug("# initinfo api CALL");
        LogHelper.debug("# initinfo call COUNT : " + initCallCount);
        LogHelper.debug("##########################################################");
        LogHelper.debug("\n");
    }

    /**
     * Handles a null timer and task, then clears both references and the scheduled flag, so it can
     * be called repeatedly.
     */
    public void cancelSchedule() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }

        if (requestTask != null)
            requestTask.cancel();

        scheduled = false;

        timer = null;
        requestTask = null;

        LogHelper.debug("ScheduleRequestInitInfo cancel");
    }

    /**
     * Requires initInfo to be non-null; both callers run it right after assigning initInfo. A
     * missing or empty timeout gives 3000, "5000" gives 5000, and a non-numeric value such as
     * "abc" throws NumberFormatException, which is logged and also gives 3000.
     */
    public final void applyTimeout() {
        if (initInfo.getAbTest() != null) {

            if (!"".equals(initInfo.getAbTest())) {

            }
        }

        if (initInfo.getTimeout() == null || "".equals(initInfo.getTimeout())) {
            AdWebView.timeout = 3000;
            return;
        }

        try {
            AdWebView.timeout = Integer.valueOf(initInfo.getTimeout());
        } catch (Exception e) {
            AdWebView.timeout = 3000;
            LogHelper.error("ScheduleRequestInitInfo.request : " + Log.getStackTraceString(e));
        }
    }

    /**
     * Notified when a request attempt ends through onResult or onError.
     */
    public static interface InitCallback {
        void onInitFinished();
    }

}
