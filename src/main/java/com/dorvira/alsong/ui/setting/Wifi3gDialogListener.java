package com.dorvira.alsong.ui.setting;

import android.content.DialogInterface;

/** No network at all: its only button closes it. */
class Wifi3gDialogListener implements DialogInterface.OnClickListener {
    final BugsLoginFragment fragment;

    Wifi3gDialogListener(BugsLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
