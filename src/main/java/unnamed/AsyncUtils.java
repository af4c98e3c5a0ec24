/*
 * Runs a TaskCallback's work on an AsyncTask background thread and delivers its result or error on
 * the main thread. It also offers a one-shot delayed runnable through DelayedRunner.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.net.UnknownServiceException;
import java.text.ParseException;

public final class AsyncUtils {
    public static final AsyncUtils instance = new AsyncUtils();

    public interface TaskCallback {
        Object run() throws UnknownServiceException, ParseException;

        void onResult(Object result);

        void onError(Exception e);
    }

    /**
     * Starts the task at once and returns it so the caller can cancel it; as AsyncTask requires,
     * this must be called from the main thread.
     */
    public static final AsyncTask runInBackground(TaskCallback taskCallback) {
        Intrinsics.checkNotNullParameter(taskCallback, "callback");
        final TaskCallback callback = taskCallback;
        AsyncTask<Void, Void, Object> execute = new AsyncTask<Void, Void, Object>() {
            @Override
            public final Object doInBackground(Void... params) {
                Intrinsics.checkNotNullParameter(params, "params");
                try {
                    // A failing run returns null, so onPostExecute still runs and onResult
                    // receives null, normally after onError because the error was posted to the
                    // main looper first.
                    return callback.run();
                } catch (Exception e) {
                    // Errors are reported on the main thread, unless the task was cancelled
                    // by then (its owner is gone, as onPostExecute is skipped too).
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (!isCancelled()) {
                            notifyError(callback, e);
                        }
                    });
                    return null;
                }
            }

            @Override
            public void onPostExecute(Object result) {
                // Runs on the main thread with run's return value, which may itself be null.
                callback.onResult(result);
            }
        }.execute(new Void[0]);
        Intrinsics.checkNotNullExpressionValue(execute, "execute(...)");
        return execute;
    }

    private static final void notifyError(TaskCallback taskCallback, Exception exc) {
        taskCallback.onError(exc);
    }

    /**
     * The runnable runs once, after delayMs milliseconds, through DelayedRunner.
     */
    public final void postDelayed(long delayMs, Runnable runnable) {
        Intrinsics.checkNotNullParameter(runnable, "runnable");
        new DelayedRunner(delayMs, runnable).start();
    }
}
