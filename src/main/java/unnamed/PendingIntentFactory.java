/*
 * Builds the two kinds of PendingIntent the app hands out: one that opens an activity marked with
 * the isFromAlsongHome extra, and one that starts AlsongService in the foreground with a given
 * action.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dorvira.alsong.service.AlsongService;

/**
 * Both methods pass the same flags to PendingIntent. Changing it in one method and not
 * the other makes the two kinds of intent behave differently.
 */
public final class PendingIntentFactory {
    public static final PendingIntentFactory INSTANCE = new PendingIntentFactory();

    public final PendingIntent createActivityPendingIntent(Context context, Class<?> activity) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intent intent = new Intent(context, activity);
        intent.putExtra("isFromAlsongHome", true);
        // NEW_TASK allows launching from a non-activity context; CLEAR_TOP with SINGLE_TOP
        // finishes activities above an existing instance and delivers the intent to its
        // onNewIntent instead of recreating it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With request code 0 and UPDATE_CURRENT, intents for the same activity class share one
        // PendingIntent whose extras are replaced by the newest call.
        PendingIntent pendingIntentActivity = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Intrinsics.checkNotNullExpressionValue(pendingIntentActivity, "getActivity(...)");
        return pendingIntentActivity;
    }

    public final PendingIntent createForegroundServicePendingIntent(Context context, String action, int requestCode) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(action, "action");
        // Intents differing in requestCode or in action remain separate PendingIntents, so each
        // keeps its own target.
        PendingIntent pendingIntentForegroundService = PendingIntent.getForegroundService(context, requestCode, new Intent(action, Uri.EMPTY, context, AlsongService.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Intrinsics.checkNotNullExpressionValue(pendingIntentForegroundService, "getForegroundService(...)");
        return pendingIntentForegroundService;
    }
}
