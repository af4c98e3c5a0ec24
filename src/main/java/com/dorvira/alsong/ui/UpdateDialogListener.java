/*
 * Handles every button of the update dialog, but only the positive one opens the store page.
 */
package com.dorvira.alsong.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** The update dialog's buttons: the positive one opens the app's store page. */
class UpdateDialogListener implements DialogInterface.OnClickListener {
    final AlsongTabActivity activity;

    UpdateDialogListener(AlsongTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The market link names this app by its package name.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        }
        // Any button closes the dialog, the negative and neutral ones included.
        dialog.dismiss();
    }
}
