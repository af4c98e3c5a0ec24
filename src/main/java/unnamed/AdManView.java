/*
 * Shows one ad inside a RelativeLayout and runs the ad request, the web view and the visibility
 * reporting. initAd stores the AdData and listener, sizes some full-screen ads, and builds the
 * request parameters. startAdRequest runs a chain of checks and then asks AdCallStore whether a
 * call is allowed. AdRequestHandler gets that answer on the main looper: on 1 it creates the
 * AdWebView, resolves the advertising id and calls loadAdWithParams. Two trackers share
 * visibilityState and notify the web view only on a change. Listener events go through a
 * short-lived thread that posts back to the main-looper handler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mmc.man.data.AdData;

public class AdManView extends RelativeLayout {
    /**
     * Set by the runnable that createWebView posts, and cleared by destroy with remove set. Every
     * tracker callback checks it for null, because it can be unset while the trackers run.
     */
    public AdWebView webView = null;
    public Context context = null;

    /**
     * Set by initAd. startAdRequest reports "adData is null" with code 499 if it was never set.
     */
    public AdData adData;
    public AdListener listener;
    /**
     * Built at the end of initAd and read by loadAdWithParams to produce both request arrays.
     */
    public RequestParamBuilder requestParams = null;
    /**
     * Lets attachTo add this view only once. Only destroy with remove set clears it.
     */
    public boolean added = false;
    /**
     * Bound to the main looper, so web view creation and every listener callback run on the UI
     * thread whatever thread asked for them.
     */
    public Handler handler = null;
    /**
     * Starts as "1". It becomes the request's fpType only when adData.d() is "1" to "4".
     */
    public String adType = "1";

    public MraidScrollChecker mraidScrollTracker;
    public ViewabilityTracker viewabilityTracker;
    /**
     * Replaced each time the advertising id resolves, and cancelled by destroy.
     */
    public InitInfoScheduler adRequestManager;
    public boolean checkVisibility = false;
    /**
     * -1 means not yet reported, 1 visible and 0 hidden. Both trackers compare against it, so two
     * "visible" reports in a row reach the web view once.
     */
    public int visibilityState = -1;

    public boolean destroyed = false;

    public AdManView(final Context tempContext) {
        this(tempContext, null);
    }

    public AdManView(final Context tempContext, final AttributeSet attrs) {
        this(tempContext, attrs, 0);
    }

    public AdManView(final Context tempContext, final AttributeSet attrs,
            final int defStyle) {
        // A null context is only logged here. Later calls then fail with "Context is null" or
        // return early instead of throwing.
        super(tempContext, attrs, defStyle);

        if (tempContext != null) {
            this.context = tempContext;
        } else {
            Log.e("MZ_",
                    "admanview context is null");
        }

        adType = "1";
        // Bound to the main looper no matter which thread builds the view.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each reported with its own type
     * and code. A missing context or adData gives error/499, a background app 5000, adData.W()
     * false device_setting_error/2000, and no network devicenetworkerror/1000. Only when every
     * check passes does AdCallStore.checkAdCall decide, through AdRequestHandler, whether the ad
     * loads.
     */
    public void startAdRequest(Handler asyncHandler) {
        LogHelper.error("AdManView request");
        // Reset so that the first tracker report after a new request reaches the web view, even if
        // it matches the last reported state.
        visibilityState = -1;
        try{
            if (context == null) {
                sendFailEvent(this, adData, "error", "499",
                        "Context is null");
                return;
            }
            if (adData == null) {
                sendFailEvent(this, null, "error", "499",
                        "adData is null");
                return;
            }
            // Defaults to "1" and takes adType only for d() values "1" to "4". For example, d()
            // "5" keeps "1" whatever adType holds.
            String fpType = "1";
            if("1".equals(adData.d())){
                fpType = adType;
            }else if("2".equals(adData.d())){
                fpType = adType;
            }else if("3".equals(adData.d())){
                fpType = adType;
            }else if("4".equals(adData.d())){
                fpType = adType;
            }

            // Logged for every d() other than "2", and for "2" only when u() is "1". So d() "2"
            // with u() "0" logs nothing. The same test guards clearPendingRequests below.
            if(!"2".equals(adData.d())){
                AdCallTracker.logAdCall(context,"admanview call request", adData, fpType, "-1");
            }else if("2".equals(adData.d()) && "1".equals(adData.u())){
                AdCallTracker.logAdCall(context,"admanview call request", adData, fpType, "-1");
            }

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            boolean isBackground = ContextFlags.isAppInBackground(context,fpType);
            LogHelper.error("admanview 화면 켜짐상태");

            if(isBackground){
                LogHelper.debug("AdManView app background");
                sendFailEvent(this, adData, "app_lifecycle_back", "5000","");
                return;
            }else{
                LogHelper.error("AdManView app foreground");
            }

            if(!adData.W()){
                sendFailEvent(this, adData, "device_setting_error", "2000","");
                return;
            }
            if(!"2".equals(adData.d())){
                clearPendingRequests();
            }else if("2".equals(adData.d()) && "1".equals(adData.u())){
                clearPendingRequests();
            }

            LogHelper.debug("isonline : " + ContextFlags.isOnline(context));

            if (!ContextFlags.isOnline(context)) {
                sendFailEvent(this, adData, "devicenetworkerror", "1000", "");
                return;
            }

            // The inner catch reports a failure inside checkAdCall as error 499 with the stack
            // trace. The outer catch covers failures in the earlier checks.
            try{
                // AdRequestHandler runs on the main looper, so the allow-or-block answer is
                // handled on the UI thread. It keeps this store for reading sid and did later.
                final AdCallStore adCallStore = new AdCallStore();
                //광고요청 비친상 상태체크
                adCallStore.checkAdCall(context, adData, new AdRequestHandler(this, Looper.getMainLooper(),adCallStore));
            }catch (Exception e){
                sendFailEvent(this, adData, "error", "499",
                        Log.getStackTraceString(e));
                LogHelper.error("adSharedManager.checkAdCall : " + Log.getStackTraceString(e));
            }
        }catch (Exception e){
            sendFailEvent(this, adData, "error", "499",
                    Log.getStackTraceString(e));
            LogHelper.error("adSharedManager.checkAdCall : " + Log.getStackTraceString(e));
        }
    }

    /**
     * adData.D() picks the key names. "ad_plus" sends "param" with base parameters and "body" from
     * buildBody. Any other value sends "mparam" with base and "sspparam" with ssp parameters. Each
     * array is a key/value pair for webView.loadAd, which also reads MzConfig.adId and sid, set
     * just before this call. Exceptions are only logged, so the listener gets no fail event from
     * here.
     */
    public final void loadAdWithParams(String installationId, boolean isLimit){
        try {
            String[] params = null;
            String[] body = null;

            if ("ad_plus".equals(adData.D())) {
                params = new String[]{"param", requestParams.buildParam(MzConfig.adId,
                        MzConfig.sid, installationId, isLimit, "base")};
                body = new String[]{"body", requestParams.buildBody(MzConfig.adId,
                        MzConfig.sid, installationId, isLimit)};
            } else {
                params = new String[]{"mparam", requestParams.buildParam(MzConfig.adId,
                        MzConfig.sid, installationId, isLimit, "base")};
                body = new String[]{"sspparam", requestParams.buildParam(MzConfig.adId,
                        MzConfig.sid, installationId, isLimit, "ssp")};
            }
            webView.loadAd(params, body, adData, MzConfig.adId, installationId, handler);
        } catch (Exception e) {
            LogHelper.error("AdManview requestAD: " + Log.getStackTraceString(e));

        }
    }

    /**
     * AdManView Initialize
     *
     * @param adData
     *            ad settings
     * @param listener
     *            AdListener
     */
    public void initAd(AdData adData, AdListener listener) {
        try {
            // Stored before the context check, so a later sendFailEvent can still reach the
            // listener even when sizing is skipped.
            this.adData = adData;
            this.listener = listener;

            if (context == null) {
                Log.e("MZ_", "Context is null");
                return;
            }

            // Sizing happens only when u() is "0" and d() is "2". The result goes back into adData
            // through Y(width) and X(height).
            if("0".equals(adData.u())){
                float deviceWidth = DisplayUtil.getDeviceWidth(context);
                float deviceHeight = DisplayUtil.getDeviceHeight(context);
                int width = 0;
                int height = 0;

                LogHelper.debug(adData.toString());
                LogHelper.debug("device width : " + deviceWidth);
                LogHelper.debug("device height : " + deviceHeight);

                if("2".equals(adData.d())){
                    LogHelper.debug("전면광고는 내부적으로 다시 계산한다. ");
                    // Height is 1.5 times a width scaled from 160. Suppose scaledSize gives width
                    // 400, so height is 600. On a device 550 high, 600 > 550, so height is
                    // rescaled from 240 and width becomes height / 1.5.
                    if("1".equals(adData.T())){
                        while (true){
                            // height is 1.5 times the width, shrunk to fit the device height
                            width = ContextFlags.scaledSize(160, deviceWidth);
                            height = (int) (width * 1.5);
                            if(height > deviceHeight){
                                height = ContextFlags.scaledSize(240, deviceHeight);
                                width = (int) (height / 1.5);
                            }
                            break;
                        }
                    }else{
                        while (true){
                            // A portrait 1080x1920 device has ratio 1.78, at least 1.5, so it gets
                            // the full 1080x1920. A landscape 1920x1080 device has ratio 0.5625,
                            // so width is 1080 / 1.5 = 720 and height 1080.
                            float ratio = deviceHeight / deviceWidth;
                            if(ratio < 1.5){
                                width = (int) (deviceHeight / 1.5);
                                height = (int) deviceHeight;
                            }else{
                                width = (int) deviceWidth;
                                height = (int) deviceHeight;
                            }
                            break;
                        }
                    }

                    LogHelper.debug("inter width : " + width);
                    LogHelper.debug("inter height : " + height);
                    adData.Y(width);
                    adData.X(height);
                }
            }
            LogHelper.debug(adData.toString());
            // Built after sizing, so the builder gets adData with any width and height already
            // set. If an exception occurs above, it is only logged and this field stays as before.
            this.requestParams = new RequestParamBuilder(context, adData);

        }catch (Exception e){
            LogHelper.error("adSharedManager.checkAdCall : " + Log.getStackTraceString(e));
        }

    }

    public final void clearPending() {
    }

    /**
     * Adds the view once until destroy with remove set resets added. The view is first removed
     * from any current parent, because Android refuses to add a view that already has one.
     */
    public void attachTo(ViewGroup group) {
        if (!added) {

            if (this.getParent() != null) {
                ((ViewGroup)this.getParent()).removeView(this);
            }

            LogHelper.verbose("admanview addBannerView");
            LogHelper.debug("admanview addBannerView");
            group.addView(this);

            added = true;
        } else {
            return;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        LogHelper.verbose("banner : ondetachedfromwindow");
        LogHelper.debug("banner : ondetachedfromwindow");
        // destroy all pending request.
        destroy("ondetachedfromwindow()", true);
        sendAdEvent(this, adData, "destroy", "destroy", "");
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        LogHelper.error("onWindowFocusChanged hasWindowFocus : " + hasWindowFocus);
        // Each tracker is reset, enabled or disabled by window focus, and recomputed. Losing focus
        // can then report hidden, and regaining it can report visible again.
        if(viewabilityTracker != null) {
            viewabilityTracker.resetStatus();
            viewabilityTracker.setEnabled(hasWindowFocus);
            viewabilityTracker.computeVisibility();
        }

        if(mraidScrollTracker != null) {
            mraidScrollTracker.resetStatus();
            mraidScrollTracker.setEnabled(hasWindowFocus);
            mraidScrollTracker.computeVisibility();
        }
    }

    /**
     * Any previous MRAID tracker is destroyed first, so at most one exists. A new one is created
     * only when isMraid is true.
     */
    public void initMraidScroll(final boolean isMraid){
        destroyMraidScroll();
        if(isMraid) {
            mraidScrollTracker = new MraidScrollChecker(context);
            mraidScrollTracker.setCallback(new MraidScrollChecker.Callback() {
                @Override
                public void onVisible(int percent) {
                    LogHelper.debug("AdManView : mraidScrollcheck visible");
                    if(webView != null){
                        // Notifies only on a change of the shared state. Percent updates below are
                        // forwarded on every call.
                        if(visibilityState != 1){
                            visibilityState = 1;
                            webView.notifyViewable(true);
                        }
                    }else{
                        LogHelper.error("MraidScrollListener : visible mzWebview is null");
                    }
                }

                @Override
                public void onPercentChanged(int percent){
                    if(webView != null){
                        webView.notifyExposurePercent(percent);
                    }else{
                        LogHelper.error("MraidScrollListener : percent mzWebview is null");
                    }
                }

                @Override
                public void hide(){
                    LogHelper.debug("AdManView : mraidScrollcheck hide");
                    if(webView != null){
                        if(visibilityState != 0){
                            visibilityState = 0;
                            webView.notifyViewable(false);
                        }
                    }else{
                        LogHelper.error("MraidScrollListener : hide mzWebview is null");
                    }
                }
            });

            mraidScrollTracker.requestCheck(this);
        }else{
            LogHelper.error("MraidScrollListener : isMraid is " + isMraid);
        }
    }

    /**
     * The old viewability tracker is replaced only when viewability_time > 0. With 0 no tracker is
     * created, but the MRAID scroll tracker is still set up from visibilityCheck.
     */
    public void initViewability(int viewability_time, final boolean visibilityCheck) {
        destroyViewability();
        LogHelper.debug("AdManView : va viewability_time : "+viewability_time);

        checkVisibility = visibilityCheck;
        if (viewability_time > 0) {
            this.viewabilityTracker = new ViewabilityTracker(context);
            this.viewabilityTracker.setViewabilityTime(viewability_time);
            this.viewabilityTracker.setListener(
                    new ViewabilityTracker.Callback() {
                        @Override
                        public void onVisible(int percent) {
                            LogHelper.debug("AdManView : va visible");
                            if(webView != null){
                                // The captured visibilityCheck, not the checkVisibility field,
                                // decides whether viewability changes reach the web view.
                                if(visibilityCheck) {
                                    if (visibilityState != 1) {
                                        visibilityState = 1;
                                        webView.notifyViewable(true);
                                    }
                                }
                            }else{
                                LogHelper.error("viewability : visible mzWebview is null");
                            }
                        }

                        @Override
                        public void onImpression() {
                            LogHelper.debug("AdManView : va impression");
                            // The tracker is destroyed before notifying, so each tracker reports
                            // its impression at most once.
                            destroyViewability();
                            if(webView != null){
                                webView.notifyImpression();
                            }
                        }

                        @Override
                        public void hide() {
                            LogHelper.debug("AdManView : va hide");
                            if (webView != null) {
                                if(visibilityCheck){
                                    if (visibilityState != 0) {
                                        visibilityState = 0;
                                        webView.notifyViewable(false);
                                    }
                                }
                            }else {
                                LogHelper.error("viewability : hide mzWebview is null");
                            }
                        }
                    });
            requestViewability();
        }
        initMraidScroll(visibilityCheck);
    }

    /**
     * Either tracker may be null, and each is only asked to check when present.
     */
    public void requestViewability() {
        LogHelper.debug("AdManView : reqeustViewability");
        if (this.viewabilityTracker != null) {
            LogHelper.debug("AdManView : Viewability reqeustViewability");
            this.viewabilityTracker.requestCheck(this);
        }
        if (this.mraidScrollTracker != null) {
            this.mraidScrollTracker.checkVisibility();
        }
    }

    public final void createWebView() {
        LogHelper.debug("createWebView");
        // The view is created and added on the main looper, so webView stays null until this
        // runnable runs. A failure is reported as error 499.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    webView = new AdWebView(context,adData);
                    webView.setup(AdManView.this, adType,listener);
                    addView(webView.getView());
                } catch (Exception e) {
                    sendFailEvent(AdManView.this, adData, "error",
                            "499", Log.getStackTraceString(e));
                    LogHelper.error("createWebView : " + Log.getStackTraceString(e));
                }
            }
        });
    }
    /**
     * Destroys the trackers and the init scheduler; when remove is set,
     * also destroys the web view and removes all child views.
     */
    public void destroy(String caller, boolean remove) {
        LogHelper.verbose("admanview destroy -> " + caller);
        LogHelper.debug("admanview destroy -> " + caller);
        // Reset so that visibility is reported afresh if trackers are started again.
        visibilityState = -1;
        destroyViewability();
        destroyMraidScroll();
        clearPending();
        if (this.adRequestManager != null) {
            // The schedule is cancelled before the reference is dropped, so no scheduled request
            // outlives this teardown.
            this.adRequestManager.cancelSchedule();
        }
        adRequestManager = null;
        if(remove) {
            if (this.webView != null) {
                this.webView.destroy();
            }

            webView = null;

            this.removeAllViews();

            // Lets attachTo add the view again after a full teardown.
            this.added = false;
        }
    }

    /**
     * Null-safe and can be called repeatedly. The field is cleared so later callbacks and
     * requestViewability skip the tracker.
     */
    public void destroyMraidScroll(){
        LogHelper.error("destroyMraidScroll");
        if (this.mraidScrollTracker != null) {
            this.mraidScrollTracker.destroy();
            this.mraidScrollTracker = null;
        }
    }

    public void destroyViewability(){
        LogHelper.error("destroyViewability");
        if (this.viewabilityTracker != null) {
            this.viewabilityTracker.destroy();
            this.viewabilityTracker = null;
        }
    }

    /**
     * Dropped silently if handler or listener is null. The adId argument is delivered as the event
     * type. A worker thread posts the delivery back to the main-looper handler, so onAdEvent runs
     * on the UI thread.
     */
    public final void sendAdEvent(Object source, AdData adData, String adId, String status, String jsonDataString){
        LogHelper.debug("onAdEvent type " +adId + " status " +  status + " jsonDataString " + jsonDataString);

        if(handler == null) {
            LogHelper.debug("admanview : eventhandler is null");
            LogHelper.verbose("admanview "+" eventhandler is null");
            return;
        }
        if(listener == null) {
            LogHelper.debug("admanview : adlistener미적용");
            LogHelper.verbose("admanview "+" adlistener미적용");
            return;
        }
        Thread thread = new Thread(new AdEventTask(this, adData, source, adId, status, jsonDataString));
        thread.start();
    }

    /**
     * Same route as sendAdEvent, but ends in onAdFailCode, with the error string as the last
     * argument.
     */
    public final void sendFailEvent(Object source, AdData adData, String adId, String status, String error){
        LogHelper.warn("AdManView mAdFailCode : type " + adId);
        LogHelper.warn("AdManView mAdFailCode : status " + status);
        LogHelper.warn("AdManView mAdFailCode : jsonDataString " + error);

        if(handler == null) {
            LogHelper.warn("admanview : eventhandler is null");
            LogHelper.verbose("admanview : eventhandler is null");
            return;
        }
        if(listener == null) {
            LogHelper.warn("admanview : adlistener미적용");
            LogHelper.verbose("admanview : adlistener미적용");
            return;
        }

        Thread thread = new Thread(new FailEventTask(this, adData, source, adId, status, error));
        thread.start();
    }

    public void onDestroyAd() {
        // Logged with adType, then a full teardown. Unlike onDetachedFromWindow, no "destroy"
        // event is sent.
        AdCallTracker.logAdCall(context,"admanview call ondestroy", adData, adType, "-1");
        destroy("ondestroy()", true);
    }

    public final void clearPendingRequests(){
    }

    /**
     * Holds one event's values. It runs on its own thread and only posts AdEventDelivery to the
     * view's handler.
     */
    private static class AdEventTask implements Runnable {
        private final AdManView adManView;
        private final AdData adData;
        private final Object source;
        private final String type;
        private final String status;
        private final String jsonDataString;

        AdEventTask(AdManView adManView, AdData adData, Object source, String type, String status, String jsonDataString){
            this.adManView = adManView;
            this.adData = adData;
            this.source = source;
            this.type = type;
            this.status = status;
            this.jsonDataString = jsonDataString;
        }

        @Override
        public void run() {
            adManView.handler.post(new AdEventDelivery(this));
        }
    }

    /**
     * Runs on the main looper and reads the view's listener at delivery time. The source name is
     * adData.p(), or "mezzobanner" when adData is null.
     */
    private static class AdEventDelivery implements Runnable {
        private final AdEventTask adEventTask;

        AdEventDelivery(AdEventTask adEventTask){
            this.adEventTask =  adEventTask;
        }

        @Override
        public void run() {
            if(adEventTask.adData != null) {
                adEventTask.adManView.listener.onAdEvent(adEventTask.source, adEventTask.adData.p(), adEventTask.type, adEventTask.status, adEventTask.jsonDataString);
            }else{
                adEventTask.adManView.listener.onAdEvent(adEventTask.source, "mezzobanner", adEventTask.type, adEventTask.status, adEventTask.jsonDataString);
            }
        }
    }

    /**
     * The fail-event version of AdEventTask, posting FailEventDelivery instead.
     */
    private static class FailEventTask implements Runnable {
        private final AdManView adManView;
        private final AdData adData;
        private final Object source;
        private final String type;
        private final String status;
        private final String jsonDataString;

        FailEventTask(AdManView adManView, AdData adData, Object source, String type, String status, String jsonDataString){
            this.adManView = adManView;
            this.adData = adData;
            this.source = source;
            this.type = type;
            this.status = status;
            this.jsonDataString = jsonDataString;
        }

        @Override
        public void run() {
            adManView.handler.post(new FailEventDelivery(this));
        }
    }

    /**
     * Calls onAdFailCode on the main looper, with the same source-name fallback as
     * AdEventDelivery.
     */
    private static class FailEventDelivery implements Runnable {
        private final FailEventTask failEventTask;

        FailEventDelivery(FailEventTask failEventTask){
            this.failEventTask =  failEventTask;
        }

        @Override
        public void run() {
            if(failEventTask.adData != null) {
                failEventTask.adManView.listener.onAdFailCode(failEventTask.source, failEventTask.adData.p(), failEventTask.type, failEventTask.status, failEventTask.jsonDataString);
            }else{
                failEventTask.adManView.listener.onAdFailCode(failEventTask.source, "mezzobanner", failEventTask.type, failEventTask.status, failEventTask.jsonDataString);
            }
        }
    }
    private static class AdRequestHandler extends Handler {
        private final AdManView adManView;
        private final AdCallStore adCallStore;
        public AdRequestHandler(AdManView adManView, Looper looper, AdCallStore adCallStore) {
            super(looper);
            this.adManView = adManView;
            this.adCallStore = adCallStore;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 1 lets the ad load. Any other value is reported as device_ad_interval with code
            // 3000.
            int result = msg.what;

            LogHelper.debug("isSuccess :::::::::::::::    " + result);
            switch(result){
                case 1:
                    // Creation is only posted, so webView is set after this message returns.
                    // onChanged checks for null and reports "webview is null" if it is still
                    // unset.
                    adManView.createWebView();
                    //AD_ID를 가져온다
                    AdSessionStarter adSessionStarter = new AdSessionStarter(adManView.context, new ChangeListener() {
                        @Override
                        public void onChanged(String adId, boolean isLimitAdTracking) {
                            // The advertising id is blanked whenever tracking is limited. The id
                            // comparison and saved init info below then use the blank value.
                            MzConfig.adId = isLimitAdTracking ? "" : adId;
                            // The previous scheduler is cancelled before it is replaced, so only
                            // one schedule runs per view.
                            if (adManView.adRequestManager != null) {
                                adManView.adRequestManager.cancelSchedule();
                            }

                            adManView.adRequestManager = new InitInfoScheduler();
                            adManView.adRequestManager.setup(adManView.context, adManView.adData);
                            adManView.adRequestManager.loadInitInfoFromPrefs();
                            adManView.adRequestManager.scheduleRequest(new InitInfoScheduler.InitCallback() {
                                @Override
                                public void onInitFinished() {

                                }
                            });

                            MzConfig.sid = adCallStore.getSid(adManView.context);

                            // Read before saveInitInfo, so beforeId still holds the previously
                            // stored id.
                            String beforeId = adCallStore.getDid(adManView.context);
                            boolean isChangedId = MzConfig.adId.equals(beforeId) ? false : true;

                            LogHelper.debug("MzConfig.isLimit " + isLimitAdTracking);
                            LogHelper.debug("MzConfig.device.adid " + MzConfig.adId);
                            LogHelper.debug("MzConfig.device.file.adid " + beforeId);
                            LogHelper.debug("MzConfig.device.file.sid " + MzConfig.sid);

                            AdCallStore.saveInitInfo(adManView.context, MzConfig.adId, MzConfig.sid);

                            if (adManView.webView != null) {
                                String installationId = AdCallStore.getInstallationId(adManView.context);
                                adManView.loadAdWithParams(installationId, isLimitAdTracking);
                            } else {
                                adManView.sendFailEvent(adManView, adManView.adData,
                                        "error",
                                        "499", "webview is null");
                                LogHelper.error("adSharedManager.checkAdCall : webview is null");
                            }
                        }
                    });
                    adSessionStarter.start();

                    break;

                default:
                    //프리퀀시 정책으로 인하여 광고요청을 블럭킹한다.
                    adManView.sendFailEvent(this, adManView.adData, "device_ad_interval",
                            "3000", "");
                    break;
            }
        }
    }
}
