package com.dorvira.alsong.ui.setting;

import android.content.DialogInterface;

/** The consent popup cancelled (back): it closes as its buttons do, without the agreement. */
final class Use3gDialogListener implements DialogInterface.OnCancelListener {
    final Use3gDialog activity;

    Use3gDialogListener(Use3gDialog activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.closeDialog();
    }
}
