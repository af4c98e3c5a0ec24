/*
 * Closes the video screen when its resume dialog is cancelled, for example by the back key.
 */
package com.dorvira.alsong.ui.bugs;

import android.content.DialogInterface;

/** The resume dialog cancelled: the video screen closes. */
final class OptionCancelListener implements DialogInterface.OnCancelListener {
    final BugsMusicVideoActivity activity;

    OptionCancelListener(BugsMusicVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
