/*
 * Base for one HTTP request description and its response handling. Callers set the url, method,
 * body, parser, listener and message, then hand the transport outcome to handleResult. The
 * response stream is parsed on the calling thread, and each listener result is posted through the
 * given Handler, so onResult runs on that handler's thread. onError maps failure labels to
 * ResultCode values. dispatchStart calls the listener's onStart directly, without the handler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mmc.man.data.AdData;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;

public abstract class NetworkRequest {

    public RequestListener listener;
    /**
     * Passed back unchanged with every listener callback so the receiver can tell requests apart.
     */
    public Message message;
    public String url;
    public Context context;
    public String extraInfo = "";
    public AdData adData = null;
    public ResponseParser2 parser;
    /**
     * Overwritten from parser.getResult after every parse, whether the parser reported success or
     * not.
     */
    public Object parsedData;
    /**
     * Default method. getMethod replaces it with GET whenever the ad data's A() value is "dev".
     */
    public String method = "POST";
    public String body;

    /**
     * NETWORK_DATA_NULL means the parser returned false, and CODE_ERROR means no parser was set.
     * NETWORK_FAIL reaches a listener only when onError gets exactly that label.
     */
    public enum ResultCode {
        NETWORK_SUCCESS,
        NETWORK_FAIL,
        SERVER_FAIL,
        NETWORK_DATA_NULL,
        CODE_ERROR,
        TIMEOUT;
    }

    public NetworkRequest() {

    }

    public void setUrl(String url) {
        LogHelper.debug("request url : " + url);
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setAdData(AdData adData) {
        this.adData = adData;
    }

    public void setParser(ResponseParser2 parser) {
        this.parser = parser;
    }

    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    public RequestListener getListener() {
        return listener;
    }

    public String getBody() {
        return this.body;
    }


    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public int getConnectTimeout() {
        return 3000;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getMethod() {
        // A "dev" value forces GET no matter what setMethod stored. Without adData the stored
        // method is used.
        if (this.adData != null && "dev".equals(adData.A())) {
            return "GET";
        }
        return method;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public ResponseParser2 getParser() {
        return parser;
    }

    public int getReadTimeout() {
        return 1500;
    }

    public void setParsedData(Object parsedData) {
        this.parsedData = parsedData;
    }

    public Object getParsedData() {
        return parsedData;
    }

    /**
     * Returns null after logging when url is null or malformed, so toString prints "null" for it.
     */
    public URL toUrl() {
        URL url = null;
        try {
            url = new URL(this.url);
        } catch (Exception e) {
            LogHelper.error("RequestNTCommon getUrl: " + Log.getStackTraceString(e));
        }
        return url;
    }

    @Override
    public String toString() {
        String s = "";
        s += "url: " + toUrl() + "\n";
        s += "Method: " + getMethod() + "\n";
        s += "Body: " + getBody() + "]\n";
        return s;
    }

    public void dispatchStart() {
        if (getListener() != null)
            getListener().onStart(getContext(), this, getMessage());
    }

    /**
     * A success result with a stream is parsed. A null stream becomes SERVER_FAIL, and TIMEOUT
     * stays TIMEOUT. Every other code, including NETWORK_FAIL, is reported as SERVER_FAIL.
     */
    public void handleResult(Context context, InputStream stream, Handler handler, boolean showError, ResultCode resultCode) {
        if (resultCode == ResultCode.NETWORK_SUCCESS) {
            if (stream != null) {
                try {
                    parseResponse(context, stream, handler, showError);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // This label does not equal "NETWORK_FAIL", so onError reports a parse
                    // exception to the listener as SERVER_FAIL.
                    onError(handler, showError, "eeeeNETWORK_FAIL");
                }
            } else {
                onError(handler, showError, "SERVER_FAIL");
            }
        } else if (resultCode == ResultCode.TIMEOUT) {
            onError(handler, showError, "TIMEOUT");
        } else
            onError(handler, showError, "SERVER_FAIL");
    }


    /**
     * The parse and setParsedData run on the calling thread before anything is posted, so
     * parsedData is set by the time the listener runs. parsed is final so the Runnable can capture
     * it. A parser returning false yields NETWORK_DATA_NULL, and a missing parser yields
     * CODE_ERROR. The listener is read when the Runnable runs, not when it is posted.
     */
    public final void parseResponse(final Context context, InputStream in, Handler handler, final boolean showError) throws JSONException {
        if (getParser() != null) {
            final boolean parsed = getParser().parse(context, in);
            setParsedData(getParser().getResult());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (getListener() != null) {
                        if (parsed) {
                            LogHelper.debug("NETWORK_SUCCESS");
                            getListener().onResult(context, ResultCode.NETWORK_SUCCESS, NetworkRequest.this, getMessage());
                        } else {
                            LogHelper.debug("NETWORK_SUCCESS but data is null");
                            if (showError)
                                reportError("Parser Error");
                            getListener().onResult(context, ResultCode.NETWORK_DATA_NULL, NetworkRequest.this, getMessage());
                        }
                    }
                }
            });
        } else {
            if (showError)
                reportError("code Error");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (getListener() != null)
                        getListener().onResult(context, ResultCode.CODE_ERROR, NetworkRequest.this, getMessage());
                }
            });
        }
    }

    /**
     * Always posts, so the listener hears of failures asynchronously even when called on the
     * handler's thread. It passes getContext(), not the context given to handleResult. Only
     * "NETWORK_FAIL" and "TIMEOUT" keep their own codes; any other label becomes SERVER_FAIL.
     */
    public final void onError(Handler handler, final boolean isShowError, final String errorType) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogHelper.error("networkFail " + errorType);
                if (isShowError)
                    reportError(errorType);

                if (getListener() != null) {
                    if ("NETWORK_FAIL".equals(errorType)) {
                        getListener().onResult(getContext(), ResultCode.NETWORK_FAIL, NetworkRequest.this, getMessage());
                    } else if ("TIMEOUT".equals(errorType)) {
                        getListener().onResult(getContext(), ResultCode.TIMEOUT, NetworkRequest.this, getMessage());
                    } else
                        getListener().onResult(getContext(), ResultCode.SERVER_FAIL, NetworkRequest.this, getMessage());
                }
            }
        });
    }

    public final void reportError(String reason) {
    }
}
