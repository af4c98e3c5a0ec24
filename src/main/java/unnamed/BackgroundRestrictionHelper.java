/*
 * Checks whether the system restricts this app's background work, opens the app's system details
 * settings page, and shows a two-button alert about the restriction. isBackgroundRestricted reads
 * the activity system service. openAppSettings builds a settings intent and launches it through
 * safeStartActivity. showRestrictionAlert builds the dialog with a Fragment or an activity
 * builder, depending on what the lifecycle owner is, and shows it on the given FragmentManager.
 * Its OK button runs the caller's doOnPositive through the static click helpers.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.dorvira.alsong.R;
import com.dorvira.alsong.dialog.ButtonConfig;
import com.safedk.android.utils.Logger;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BackgroundRestrictionHelper {
    public static final BackgroundRestrictionHelper INSTANCE = new BackgroundRestrictionHelper();

    /**
     * Runs the caller's callback and ignores the button label. It returns Unit so that it fits the
     * Function1<String, Unit> a ButtonConfig expects.
     */
    public static final Unit onFragmentPositiveClick(Function0<Unit> doOnPositive, String label) {
        doOnPositive.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Same as the Fragment variant; it is kept separate so each dialog branch wires its own OK
     * handler.
     */
    public static final Unit onActivityPositiveClick(Function0<Unit> doOnPositive, String label) {
        doOnPositive.invoke();
        return Unit.INSTANCE;
    }

    // Logs the call and skips the launch when the intent is null.
    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Returns false whenever the service lookup does not yield an ActivityManager, including null.
     * Callers therefore treat an unavailable service as not restricted.
     */
    public final boolean isBackgroundRestricted(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Object systemService = context.getSystemService("activity");
        ActivityManager activityManager = systemService instanceof ActivityManager ? (ActivityManager) systemService : null;
        if (activityManager != null) {
            return activityManager.isBackgroundRestricted();
        }
        return false;
    }

    public final void openAppSettings(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The data URI names this app's own package, so the settings screen opens on this app. For
        // example, package x.y gives "package:x.y".
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        safeStartActivity(context, intent);
    }

    /**
     * The lifecycle owner only chooses the dialog builder; the dialog is always shown on the
     * fragmentManager argument. Both branches use "background_restriction_alert" as the dialog id
     * and as the fragment tag. Any owner that is neither a Fragment nor a FragmentActivity throws
     * instead of showing anything.
     */
    public final void showRestrictionAlert(Context context, final FragmentManager fragmentManager, final LifecycleOwner lifecycleOwner, final Function0<Unit> doOnPositive) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
        Intrinsics.checkNotNullParameter(doOnPositive, "doOnPositive");
        if (lifecycleOwner instanceof Fragment) {
            String okText = context.getString(R.string.ok);
            Intrinsics.checkNotNullExpressionValue(okText, "getString(...)");
            // The button passes its label string to this lambda; only doOnPositive matters here.
            ButtonConfig okButton = new ButtonConfig(okText, (Function1<String, Unit>) s -> onFragmentPositiveClick(doOnPositive, s));
            String cancelText = context.getString(R.string.cancel);
            Intrinsics.checkNotNullExpressionValue(cancelText, "getString(...)");
            // The Cancel button's click does nothing.
            ButtonConfig cancelButton = new ButtonConfig(cancelText, (Function1<String, Unit>) s -> Unit.INSTANCE);
            // 24 is the default-argument mask for the trailing flags
            AlertDialogFactory.buildFragmentButtonDialogWithDefaults((Fragment) lifecycleOwner, "background_restriction_alert", okButton, cancelButton, false, false, 24, null).setTitle(context.getString(R.string.notification)).setMessage(context.getString(R.string.background_restriction_alert_desc)).show(fragmentManager, "background_restriction_alert");
            return;
        }
        if (lifecycleOwner instanceof FragmentActivity) {
            String okText = context.getString(R.string.ok);
            Intrinsics.checkNotNullExpressionValue(okText, "getString(...)");
            ButtonConfig okButton = new ButtonConfig(okText, (Function1<String, Unit>) s -> onActivityPositiveClick(doOnPositive, s));
            String cancelText = context.getString(R.string.cancel);
            Intrinsics.checkNotNullExpressionValue(cancelText, "getString(...)");
            ButtonConfig cancelButton = new ButtonConfig(cancelText, (Function1<String, Unit>) s -> Unit.INSTANCE);
            // Mirrors the Fragment branch step for step, except for the activity-based builder and
            // the activity click helper.
            AlertDialogFactory.buildActivityButtonDialogWithDefaults((FragmentActivity) lifecycleOwner, "background_restriction_alert", okButton, cancelButton, false, false, 24, null).setTitle(context.getString(R.string.notification)).setMessage(context.getString(R.string.background_restriction_alert_desc)).show(fragmentManager, "background_restriction_alert");
            return;
        }
        // This is reached for lifecycle owners such as services or other custom owners.
        throw new IllegalArgumentException("lifecycleOwner must be a Fragment or FragmentActivity");
    }
}
