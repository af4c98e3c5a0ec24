/*
 * Runs one NetworkRequest per AsyncTask over HttpURLConnection. dispatch starts the task on the
 * thread pool. onPreExecute records connectivity and shows progress. doRequest then configures and
 * sends a GET or POST in the background and reports the outcome through the request's handleResult
 * with a result code, or through onNetworkUnavailable when offline. onPostExecute and onCancelled
 * both hide progress. Device model and OS release are read once in the static block and reused for
 * every User-Agent header.
 */
package unnamed;

import android.content.Context;
import android.net.TrafficStats;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequestTask extends AsyncTask
{
    /**
     * Set once in the static block and read only to build the User-Agent string.
     */
    public static String os_version;
    public static String s_model_name;
    public Context context;
    /**
     * Starts as true; onPreExecute overwrites it with the real connectivity check before doRequest
     * reads it.
     */
    public boolean networkAvailable;
    public ProgressListener progressListener;
    /**
     * Progress show and hide calls take effect only when this is true and a listener is set.
     */
    public boolean showProgress;
    public Handler handler;
    public boolean cacheEnabled;

    static
    {
        HttpRequestTask.os_version = Build.VERSION.RELEASE;
        HttpRequestTask.s_model_name = Build.MODEL;
    }

    /**
     * b sets whether progress is shown and b2 whether caching is passed to handleResult; the
     * progress listener stays null until setProgressListener is called.
     */
    public HttpRequestTask(final Context context, final Handler handler, final boolean b, final boolean b2) {
        this.networkAvailable = true;
        this.showProgress = false;
        this.cacheEnabled = false;
        this.setContext(context);
        this.setHandler(handler);
        this.setShowProgress(b);
        this.setCacheEnabled(b2);
    }

    /**
     * Writes the body as bytes in the platform default charset; a null or empty body writes
     * nothing, so the POST goes out with no content.
     */
    public final void writeRequestBody(final NetworkRequest networkRequest, final OutputStream outputStream) throws IOException {
        if (networkRequest.getBody() != null && !networkRequest.getBody().equals("")) {
            outputStream.write(networkRequest.getBody().getBytes());
            outputStream.flush();
        }
    }

    /**
     * Only the first array element is used. A missing URL gives NETWORK_FAIL, status 200 to 302
     * gives NETWORK_SUCCESS with the body stream, any other status gives SERVER_FAIL, a timeout
     * gives TIMEOUT, another IOException gives SERVER_FAIL, and any other exception gives
     * NETWORK_FAIL. The exception, missing-URL and offline paths call cancel(true) first, so
     * onCancelled runs instead of onPostExecute.
     */
    public NetworkRequest doRequest(NetworkRequest... mRequest) {
        NetworkRequest request = mRequest[0];

        if (isNetworkAvailable()) {
            // A task cancelled before it starts sends nothing and returns the request untouched.
            if (!isCancelled()) {
                HttpURLConnection conn = null;
                InputStream inputStream = null;
                OutputStream outputStream = null;
                try {
                    // Tags this thread's socket traffic so TrafficStats attributes it to this tag.
                    TrafficStats.setThreadStatsTag(10000);
                    if (request == null || request.toUrl() == null) {
                        LogHelper.debug("URL is Null");
                        if (!isCancelled()) {
                            cancel(true);
                            request.handleResult(this.getContext(), null, this.getHandler(), this.isCacheEnabled(), NetworkRequest.ResultCode.NETWORK_FAIL);
                        }
                    } else {
                        if ("POST".equals(request.getMethod())) {
                            // preparePostRequest must run before getOutputStream, because
                            // obtaining the stream connects and the method and headers can no
                            // longer be changed; the body is therefore written before connect().
                            conn = (HttpsURLConnection) (request.toUrl()).openConnection();
                            this.preparePostRequest(conn, request);
                            outputStream = conn.getOutputStream();
                            this.writeRequestBody(request, outputStream);
                        } else {
                            conn = (HttpURLConnection) request.toUrl().openConnection();
                            this.prepareGetRequest(conn, request);
                        }
                        if (conn != null) {
                            conn.connect();
                            final int responseCode = conn.getResponseCode();
                            LogHelper.debug("URL : " + request.getUrl());
                            LogHelper.debug("HTTP statusCode : " + responseCode);
                            // Because redirects are not followed, 301 and 302 responses land in
                            // this success branch and their body is handed to handleResult.
                            if (responseCode >= 200 && responseCode <= 302) {
                                if (!isCancelled()) {
                                    // Accept-Encoding is set by hand, so the connection does not
                                    // unzip. Decompression happens only when the response is gzip-encoded.
                                    if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                                        inputStream = new GZIPInputStream(conn.getInputStream());
                                    } else {
                                        inputStream = conn.getInputStream();
                                    }
                                    LogHelper.debug("HTTP_OK");
                                    // handleResult consumes the stream synchronously on this
                                    // background thread; the stream is closed here and again in
                                    // finally.
                                    request.handleResult(this.getContext(), inputStream, this.getHandler(), this.isCacheEnabled(), NetworkRequest.ResultCode.NETWORK_SUCCESS);
                                    inputStream.close();
                                }
                            } else if (!isCancelled()) {
                                LogHelper.debug("HTTP_FAIL");
                                request.handleResult(this.getContext(), null, this.getHandler(), this.isCacheEnabled(), NetworkRequest.ResultCode.SERVER_FAIL);
                            }
                            conn.disconnect();
                        } else if (!isCancelled()) {
                            LogHelper.debug("HTTP_FAIL");
                            request.handleResult(this.getContext(), null, this.getHandler(), this.isCacheEnabled(), NetworkRequest.ResultCode.SERVER_FAIL);
                        }
                    }
                    // A return inside try still runs finally, which closes the streams and
                    // disconnects. GET requests leave outputStream null and return here; POST
                    // requests fall through to the final return.
                    if (outputStream == null) {
                        return request;
                    }
                } catch (SocketTimeoutException e) {
                    LogHelper.debug("SOCKETTIMEOUTEXCEPTION");
                    if (!isCancelled()) {
                        cancel(true);
                        request.handleResult(this.getContext(), null, this.getHandler(), this.isCacheEnabled(), NetworkRequest.ResultCode.TIMEOUT);
                    }
                    if (outputStream == null) {
                        return request;
                    }
                } catch (IOException e) {
                    LogHelper.debug("IOException");
                    e.printStackTrace();
                    if (!isCancelled()) {
                        cancel(true);
                        request.handleResult(this.getContext(), null, this.getHandler(), this.isCacheEnabled(), NetworkRequest.ResultCode.SERVER_FAIL);
                    }
                    if (outputStream == null) {
                        return request;
                    }
                } catch (Exception e) {
                    LogHelper.debug("ETC Exception :");
                    e.printStackTrace();
                    if (!isCancelled()) {
                        cancel(true);
                        request.handleResult(this.getContext(), null, this.getHandler(), this.isCacheEnabled(), NetworkRequest.ResultCode.NETWORK_FAIL);
                    }
                    if (outputStream == null) {
                        return request;
                    }
                } finally {
                    // Cleanup runs on every path; close failures are only logged, so they cannot
                    // replace the result already reported.
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            LogHelper.debug("HTTP_FAIL");
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            LogHelper.debug("HTTP_FAIL");
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        } else if (!isCancelled()) {
            cancel(true);
            request.onNetworkUnavailable();
            LogHelper.debug("INTERNET NOT SUPPORT!");
            hideProgress();
        }
        return request;
    }

    public Context getContext() {
        return this.context;
    }

    public Handler getHandler() {
        return this.handler;
    }

    /**
     * params must be a NetworkRequest[], as dispatch builds it; another array type fails the cast.
     */
    @Override
    public Object doInBackground(final Object[] params) {
        return this.doRequest((NetworkRequest[]) params);
    }

    public ProgressListener getProgressListener() {
        return this.progressListener;
    }

    /**
     * The User-Agent is model, release, then a fixed SDK tag; for example, model "X1" with release
     * "13" gives "X1 13 Android OS MezzoSDKVer=2.0". Redirects are disabled and gzip is requested
     * by hand.
     */
    public final void prepareGetRequest(final HttpURLConnection conn, final NetworkRequest networkRequest) throws ProtocolException {
        final String s = HttpRequestTask.s_model_name + " " + HttpRequestTask.os_version + " Android OS MezzoSDKVer=2.0" + "";

        conn.setConnectTimeout(networkRequest.getConnectTimeout());
        conn.setReadTimeout(networkRequest.getReadTimeout());
        conn.setRequestMethod("GET");
        conn.setDoInput(true);

        conn.setInstanceFollowRedirects(false);
        conn.setRequestProperty("User-Agent", s);
        conn.setRequestProperty("Accept-Encoding", "gzip");
        conn.setRequestProperty("Accept-Charset", "UTF-8");
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setRequestProperty("Cache-Control", "no-cache");

        LogHelper.debug("##########################################################");
        LogHelper.debug("# ConnectTimeout : " + networkRequest.getConnectTimeout());
        LogHelper.debug("# ReadTimeout : " + networkRequest.getReadTimeout());
        LogHelper.debug("# RequestMethod : GET");
        LogHelper.debug("# User-Agent : " + s);
        LogHelper.debug("# Accept-Charset : UTF-8");
        LogHelper.debug("# Content-Type : application/json");
        LogHelper.debug("# Cache-Control : no-cache");
        LogHelper.debug("##########################################################");

    }

    /**
     * Same headers as prepareGetRequest, plus setDoOutput(true), which the later getOutputStream
     * call in doRequest needs.
     */
    public final void preparePostRequest(final HttpURLConnection conn, final NetworkRequest networkRequest) throws ProtocolException {
        final String s = HttpRequestTask.s_model_name + " " + HttpRequestTask.os_version + " Android OS MezzoSDKVer=2.0" + "";

        conn.setConnectTimeout(networkRequest.getConnectTimeout());
        conn.setReadTimeout(networkRequest.getReadTimeout());
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setDoInput(true);

        conn.setInstanceFollowRedirects(false);
        conn.setRequestProperty("User-Agent", s);
        conn.setRequestProperty("Accept-Charset", "UTF-8");
        conn.setRequestProperty("Accept-Encoding", "gzip");
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setRequestProperty("Cache-Control", "no-cache");

        LogHelper.debug("##########################################################");
        LogHelper.debug("# ConnectTimeout : " + networkRequest.getConnectTimeout());
        LogHelper.debug("# ReadTimeout : " + networkRequest.getReadTimeout());
        LogHelper.debug("# RequestMethod : POST");
        LogHelper.debug("# User-Agent : " + s);
        LogHelper.debug("# Accept-Charset : UTF-8");
        LogHelper.debug("# Content-Type : application/json");
        LogHelper.debug("# Cache-Control : no-cache");
        LogHelper.debug("##########################################################");

    }

    public boolean isCacheEnabled() {
        return this.cacheEnabled;
    }

    public boolean isProgressShown() {
        return this.showProgress;
    }

    public boolean isNetworkAvailable() {
        return this.networkAvailable;
    }

    /**
     * Reached from onPostExecute on the main thread; hides progress before the default
     * post-execute handling.
     */
    public void handleResult(final NetworkRequest networkRequest) {
        this.hideProgress();
        super.onPostExecute(networkRequest);
    }

    public void handleProgress(final Integer... values) {
        super.onProgressUpdate(values);
    }

    /**
     * Like showProgress, this does nothing unless showProgress is true and a listener has been
     * set.
     */
    public final void hideProgress() {
        if (this.isProgressShown() && this.getProgressListener() != null) {
            this.getProgressListener().hide();
        }
    }

    public final void showProgress() {
        if (this.isProgressShown() && this.getProgressListener() != null) {
            this.getProgressListener().show();
        }
    }

    /**
     * Uses the shared thread pool, so several requests can run in parallel instead of one after
     * another on the default serial executor; each task instance can be executed only once.
     */
    public void dispatch(final NetworkRequest networkRequest) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new NetworkRequest[]{networkRequest});
    }

    /**
     * Runs instead of onPostExecute after cancel(true), so progress is also hidden on the failure
     * paths that cancel.
     */
    @Override
    public void onCancelled() {
        this.hideProgress();
        super.onCancelled();
    }

    @Override
    public void onPostExecute(final Object o) {
        this.handleResult((NetworkRequest) o);
    }

    /**
     * Runs before doInBackground; the connectivity snapshot taken here decides whether doRequest
     * tries the network at all.
     */
    @Override
    public void onPreExecute() {
        this.setNetworkAvailable(ContextFlags.isNetworkConnected(this.getContext()));
        this.showProgress();
        super.onPreExecute();
    }

    @Override
    public void onProgressUpdate(final Object[] array) {
        this.handleProgress((Integer[]) array);
    }

    public void setContext(final Context context) {
        this.context = context;
    }

    public void setCacheEnabled(final boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setHandler(final Handler handler) {
        this.handler = handler;
    }

    public void setShowProgress(final boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setProgressListener(final ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setNetworkAvailable(final boolean networkAvailable) {
        this.networkAvailable = networkAvailable;
    }

    public interface ProgressListener
    {
        void hide();

        void show();
    }
}
