/*
 * Dismisses the dialog on any button; only the positive one stores use3g as true and runs the
 * given action.
 */
package com.dorvira.alsong.ui.musicplayer;

import android.content.DialogInterface;

import unnamed.Prefs;

/** The mobile data question: yes allows mobile data and does what was asked. */
final class WifiDialogClickListener implements DialogInterface.OnClickListener {
    final MusicPlayerActivity activity;
    final Runnable action;

    WifiDialogClickListener(MusicPlayerActivity activity, Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Prefs.putBooleanPref(activity, "use3g", true);
            // Posted rather than run directly, so the action runs on the main thread after this
            // click handler returns.
            activity.mainHandler.post(action);
        }
    }
}
