/*
 * Receives ad callbacks from JavaScript running in a WebView and relays them to an AdListener.
 * Each JavaScript-facing callback posts its work to the stored handler, so listener calls run on
 * that handler's thread and not on the thread that invokes the interface. adMraid reports through
 * onAdEvent, the same as adEvent. adForegroundCheck checks the app state: in the foreground it
 * answers the page through javascriptCall, and in the background it notifies the listener instead.
 * javascriptCall builds a "javascript:" URL and loads it through a given handler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.mmc.man.data.AdData;

public class AdJsBridge {
    public Context context;
    public Handler handler;
    public AdListener listener;
    public AdData adData;
    /**
     * Passed as the source object to every listener call this bridge makes.
     */
    public AdManView session;
    public WebView webView;

    /**
     * Handed to ContextFlags.isAppInBackground on each foreground check. It stays "1" unless
     * setPackageKey replaces it.
     */
    public String packageKey = "1";
    /**
     * Changed only inside runnables posted to handler, so it is updated on that handler's thread.
     * Here it only feeds log messages.
     */
    public int successCount = 0;

    public AdJsBridge(Context context, Handler handler, AdData adData, AdManView session, WebView webView, AdListener listener) {
        this.context = context;
        this.listener = listener;
        this.session = session;
        this.adData = adData;
        this.handler = handler;
        this.webView = webView;
    }

    @JavascriptInterface
    public void adSuccuss(final String type, final String status, final String jsonDataString) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                successCount++;
                LogHelper.verbose("succuss : " + "type " + type + " status " + status + " success_count " + successCount);
                LogHelper.debug("bridge " + "adSuccuss : " + "type " + type + " status " + status + " success_count " + successCount + " jsonDataString : " + jsonDataString);
                // Requires adData to be non-null, because p() is called on it without a check. The
                // same holds for every listener call in this class.
                listener.onAdSuccess(session, adData.p(), type, status, jsonDataString);
            }
        });
    }

    @JavascriptInterface
    public void adEvent(final String type, final String status, final String jsonDataString) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                LogHelper.debug("bridge " + "onAdEvent : " + "type " + type + " status " + status + " jsonDataString : " + jsonDataString);
                listener.onAdEvent(session, adData.p(), type, status, jsonDataString);
            }
        });
    }

    @JavascriptInterface
    public void adMraid(final String type, final String status, final String jsonDataString) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogHelper.debug("bridge " + "onAdMraid : " + "type " + type + " status " + status + " jsonDataString : " + jsonDataString);
                listener.onAdEvent(session, adData.p(), type, status, jsonDataString);
            }
        });
    }

    @JavascriptInterface
    public void adFail(final String type, final String status, final String jsonDataString) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                LogHelper.debug("bridge " + "adFail : " + status);
                LogHelper.verbose("adFail : " + "type " + type + " status " + status);
                listener.onAdFail(session, adData.p(), type, status, jsonDataString);
            }
        });
    }

    @JavascriptInterface
    public void adLog(final String type, final String status, final String message) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Only the message reaches the log; type and status are not used.
                LogHelper.logJavascript(message);
            }
        });
    }

    @JavascriptInterface
    public void adForegroundCheck(final String type, final String status, final String jsonDataString) {
        boolean background;
        // Runs directly on the JavaScript-calling thread, before anything is posted, so the
        // background decision reflects the state at the time of the call.
        background = ContextFlags.isAppInBackground(context, packageKey);

        LogHelper.debug("bridge " + "adForegroundCheck : " + "type " + type + " status " + status + " jsonDataString : " + jsonDataString);

        if (!background) {
            LogHelper.debug("bridge " + "adForegroundCheck : " + "foreground ");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on handler's thread, so new Handler() binds to that same looper and
                    // loadUrl is queued once more on it. It produces
                    // javascript:bridgeCallForegroundReturn('bridgeCallForegroundReturn'), with
                    // the name also passed as the only argument.
                    javascriptCall(new Handler(), webView, "bridgeCallForegroundReturn", "bridgeCallForegroundReturn");
                }
            });
        } else {
            LogHelper.debug("bridge " + "adForegroundCheck : " + "background ");
            // In the background no JavaScript reply is sent. Instead the listener is called
            // on handler's thread, with type "app_lifecycle_back" and status "5000".
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdEvent(session, adData.p(), "app_lifecycle_back", "5000", jsonDataString);
                }
            });
        }
    }

    public void setPackageKey(String packageKey) {
        this.packageKey = packageKey;
    }

    /**
     * Builds a "javascript:" URL calling the given function with the quoted arguments
     * and loads it in the web view on the given handler.
     */
    @JavascriptInterface
    public void javascriptCall(Handler handler, final WebView webView, final String bridgeCall, String... jsonDataStrings) {
        final StringBuilder sb = new StringBuilder();
        // Arguments are inserted as they are, between single quotes and separated by ", ". For
        // example, bridgeCall "f" with "a", "b", "c" builds javascript:f('a', 'b', 'c'); one
        // argument "a" builds javascript:f('a'); no arguments build javascript:f().
        int length = jsonDataStrings.length;
        sb.append("javascript:");
        if (length == 0) {
            sb.append(bridgeCall + "()");
        } else if (length == 1) {
            sb.append(bridgeCall + "('" + jsonDataStrings[0] + "')");
        } else {
            for (int i = 0; i < length; i++) {
                if (i == 0) {
                    sb.append(bridgeCall + "('" + jsonDataStrings[i] + "'" + ", " + "'");
                } else if (i == length - 1) {
                    sb.append(jsonDataStrings[i] + "'" + ")");
                } else {
                    sb.append(jsonDataStrings[i] + "'" + ", " + "'");
                }
            }
        }

        // With a null webView nothing is posted and the built string is discarded.
        if (webView != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // An exception from loadUrl is logged with its stack trace instead of
                    // propagating out of the handler's message loop.
                    try {
                        if (!"".equals(sb.toString())) {
                            LogHelper.debug("bridge " + "javascriptCall : " + sb.toString());
                            if (webView != null) {
                                webView.loadUrl(sb.toString());
                            }
                        }
                    } catch (Exception e) {
                        LogHelper.error("bridge " + "javascriptCall : " + Log.getStackTraceString(e));
                    }
                }
            });
        }
    }
}
