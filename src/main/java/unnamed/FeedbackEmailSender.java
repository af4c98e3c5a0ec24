/*
 * Composes a plain-text feedback email that holds the device manufacturer, the model, the SDK
 * level and an app version line, addressed to a fixed support recipient, and launches it. It asks
 * the package manager which apps can handle the send intent and goes straight to one specific mail
 * package if that package is among them. Otherwise it shows an app chooser. Both launches go
 * through startActivityLogged.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.dorvira.alsong.R;
import com.safedk.android.utils.Logger;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public final class FeedbackEmailSender {
    public static final FeedbackEmailSender instance;

    static {
        instance = new FeedbackEmailSender();
    }

    /**
     * Logs before launching; a null intent is logged but not started.
     */
    public static void startActivityLogged(final Activity activity, final Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    public final void sendFeedbackEmail(final Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        final String bodyPrompt = activity.getString(R.string.label_email_body_base1);
        final String manufacturerLabel = activity.getString(R.string.label_email_body_base2);
        final String manufacturer = Build.MANUFACTURER;
        final String modelLabel = activity.getString(R.string.label_email_body_base3);
        final String model = Build.MODEL;
        final String sdkLabel = activity.getString(R.string.label_email_body_base4);
        final int sdkInt = Build.VERSION.SDK_INT;
        final String versionLabel = activity.getString(R.string.label_email_body_base5);
        final Intent intent = new Intent("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.EMAIL", new String[] { "support@mail.example" });
        intent.putExtra("android.intent.extra.SUBJECT", activity.getString(R.string.label_email_subject_customer));
        // The prompt is followed directly by the manufacturer label with no separator. Each later
        // line is label, space, value and newline, and the version line ends with an extra blank
        // line.
        final StringBuilder sb = new StringBuilder();
        sb.append(bodyPrompt);
        sb.append(manufacturerLabel);
        sb.append(" ");
        sb.append(manufacturer);
        sb.append("\n");
        sb.append(modelLabel);
        sb.append(" ");
        sb.append(model);
        sb.append("\n");
        sb.append(sdkLabel);
        sb.append(" ");
        sb.append(sdkInt);
        sb.append("\n");
        sb.append(versionLabel);
        sb.append(" 4.21.0.1\n\n");
        intent.putExtra("android.intent.extra.TEXT", sb.toString());
        intent.setType("text/plain");
        // Queried after setType, because the MIME type takes part in matching which activities can
        // receive the send action.
        final List<ResolveInfo> queryIntentActivities = activity.getPackageManager().queryIntentActivities(intent, 0);
        Intrinsics.checkNotNullExpressionValue(queryIntentActivities, "queryIntentActivities(...)");
        final Iterator<ResolveInfo> iterator = queryIntentActivities.iterator();
        while (iterator.hasNext()) {
            final ActivityInfo activityInfo = iterator.next().activityInfo;
            if (StringUtils.equalsIgnoreCase(activityInfo.packageName, "com.google.android.gm")) {
                intent.setPackage("com.google.android.gm");
                // Pins the intent to the matched package and returns, so the chooser is not also
                // shown; the loop stops at the first match.
                startActivityLogged(activity, intent);
                return;
            }
        }
        // Reached when no listed activity belongs to that package, which includes an empty query
        // result.
        startActivityLogged(activity, Intent.createChooser(intent, activity.getString(R.string.email_app_select)));
    }
}
