/*
 * Builds the app's two update dialogs: a forced one with only an update button, and a recommending
 * one with update-now and later buttons. Both are non-cancelable, so back presses and outside
 * touches do not close them. Each positive button gets its handler from a show listener, and the
 * callbacks are Kotlin Function0 values invoked without arguments.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dorvira.alsong.R;

import kotlin.jvm.functions.Function0;

public abstract class UpdateDialogs {
    public static final AlertDialog createForceUpdateDialog(Context context, Function0 onPositiveClick) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(onPositiveClick, "onPositiveClick");
        // With no negative button and setCancelable(false), the update button is the only control,
        // and because its handler does not dismiss, the dialog stays up until code dismisses it.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(context.getString(R.string.force_update_title)).setMessage(context.getString(R.string.force_update_message)).setPositiveButton(context.getString(R.string.update), (DialogInterface.OnClickListener) null).setCancelable(false).create();
        Intrinsics.checkNotNullExpressionValue(dialog, "create(...)");
        dialog.setOnShowListener(dialogInterface -> onForceUpdateDialogShown(dialog, onPositiveClick, dialogInterface));
        return dialog;
    }

    // The positive button's listener is set after showing so that a click does not dismiss the dialog
    public static final void onForceUpdateDialogShown(AlertDialog alertDialog, Function0 function, DialogInterface dialogInterface) {
        // The positive button exists only after the dialog is shown, hence this runs
        // from the show listener.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> onForceUpdateClicked(function, view));
    }

    public static final void onForceUpdateClicked(Function0 function, View view) {
        function.invoke();
    }

    public static final AlertDialog createRecommendUpdateDialog(Context context, Function0 onPositiveClick, Function0 onNegativeClick, Function0 onDismiss) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(onPositiveClick, "onPositiveClick");
        Intrinsics.checkNotNullParameter(onNegativeClick, "onNegativeClick");
        Intrinsics.checkNotNullParameter(onDismiss, "onDismiss");
        // The later button uses a builder listener, so the dialog closes after onNegativeClick
        // runs, and the dismiss listener then calls onDismiss as well. Update now leaves the
        // dialog open, so onDismiss runs only when something else dismisses it.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(context.getString(R.string.recommend_update_title)).setMessage(context.getString(R.string.recommend_update_message)).setPositiveButton(context.getString(R.string.update_now), (DialogInterface.OnClickListener) null).setNegativeButton(context.getString(R.string.update_later), (dialogInterface, which) -> onUpdateLaterClicked(onNegativeClick, dialogInterface, which)).setOnDismissListener(dialogInterface -> onRecommendUpdateDialogDismissed(onDismiss, dialogInterface)).setCancelable(false).create();
        Intrinsics.checkNotNullExpressionValue(dialog, "create(...)");
        dialog.setOnShowListener(dialogInterface -> onRecommendUpdateDialogShown(dialog, onPositiveClick, dialogInterface));
        return dialog;
    }

    public static final void onUpdateLaterClicked(Function0 function, DialogInterface dialogInterface, int which) {
        function.invoke();
    }

    public static final void onRecommendUpdateDialogDismissed(Function0 function, DialogInterface dialogInterface) {
        function.invoke();
    }

    public static final void onRecommendUpdateDialogShown(AlertDialog alertDialog, Function0 function, DialogInterface dialogInterface) {
        // Same deferred wiring as the forced dialog: the button exists only after show, and its
        // handler skips the automatic dismiss.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> onUpdateNowClicked(function, view));
    }

    public static final void onUpdateNowClicked(Function0 function, View view) {
        function.invoke();
    }
}
