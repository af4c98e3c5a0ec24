/*
 * Launches activities through a transparent host activity and routes their results, all keyed by a
 * long session key. startRequest stores a consumer under the key and starts TransparentActivity
 * with the key in the "SESSION_CODE_KEY" extra. completeRequest removes that consumer and passes
 * it the given activity. dispatchResult delivers a result to the listener registered for the key,
 * or queues it in pendingResults until registerResultListener is called for that key. All maps are
 * static and shared across the process, and no method synchronizes access to them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorvira.android.activitystarter.TransparentActivity;
import com.safedk.android.utils.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Triple;
import kotlin.Unit;

public final class ActivityResultDispatcher {
    public static final ActivityResultDispatcher INSTANCE = new ActivityResultDispatcher();
    public static final Map resultListeners = new LinkedHashMap();
    public static final Map pendingRequests = new LinkedHashMap();
    // Results that arrived before a listener was registered for their key
    public static final Map pendingResults = new LinkedHashMap();

    /**
     * Logs the call first, so a null intent is still logged, and then starts the activity only
     * when the intent is non-null.
     */
    public static void startActivityWithLog(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * A key with no pending consumer throws IllegalStateException. This includes a second call for
     * the same key, because the first call removes the entry.
     */
    public static void completeRequest(long key, Activity starterActivity) {
        if ((ActivityConsumer) pendingRequests.get(Long.valueOf(key)) == null) {
            throw new IllegalStateException("Invalid request key");
        }
        ActivityConsumer activityConsumer = (ActivityConsumer) pendingRequests.remove(Long.valueOf(key));
        if (activityConsumer == null) {
            return;
        }
        activityConsumer.accept(starterActivity);
    }

    /**
     * containsKey, not get, decides the branch, so a key that maps to null counts as registered
     * and its result is dropped rather than queued. Only one queued result is kept per key, and a
     * later one replaces the earlier.
     */
    public static void dispatchResult(long key, int requestCode, int resultCode, Intent intent) {
        if (resultListeners.containsKey(Long.valueOf(key))) {
            ActivityResultListener activityResultListener = (ActivityResultListener) resultListeners.get(Long.valueOf(key));
            if (activityResultListener == null) {
                return;
            }
            activityResultListener.onActivityResult(requestCode, resultCode, intent);
            return;
        }
        pendingResults.put(Long.valueOf(key), new Triple(Integer.valueOf(requestCode), Integer.valueOf(resultCode), intent));
    }

    /**
     * Registering replays any queued result for the key and removes it, so the new listener
     * receives it synchronously within this call.
     */
    public static void registerResultListener(long key, ActivityResultListener onActivityResult) {
        resultListeners.put(Long.valueOf(key), onActivityResult);
        if (pendingResults.containsKey(Long.valueOf(key))) {
            Triple pendingResult = (Triple) pendingResults.remove(Long.valueOf(key));
            ActivityResultListener activityResultListener = (ActivityResultListener) resultListeners.get(Long.valueOf(key));
            if (activityResultListener != null) {
                int requestCode = ((Number) pendingResult.getFirst()).intValue();
                int resultCode = ((Number) pendingResult.getSecond()).intValue();
                Intent intent = (Intent) pendingResult.getThird();
                activityResultListener.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    /**
     * The consumer is stored before the launch, so completeRequest can already find it by this
     * key. FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a non-activity
     * context.
     */
    public static void startRequest(long key, Context applicationContext, ActivityConsumer onActivityRequest) {
        pendingRequests.put(Long.valueOf(key), onActivityRequest);
        Intent intent = new Intent(applicationContext, (Class<?>) TransparentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("SESSION_CODE_KEY", key);
        Unit unit = Unit.INSTANCE;
        startActivityWithLog(applicationContext, intent);
    }

    /**
     * Removing the listener leaves any queued result in place. A result dispatched after this call
     * is queued again.
     */
    public static void unregisterResultListener(long key) {
        resultListeners.remove(Long.valueOf(key));
    }
}
