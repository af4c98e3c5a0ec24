package com.dorvira.alsong.views;

import android.content.DialogInterface;
import android.view.View;

/** Without Wi-Fi or mobile data allowed: a tab that needs the network opens only on yes. */
class WifiDialogListener implements DialogInterface.OnClickListener {
    final FragmentTab activity;
    final View tabView;

    WifiDialogListener(FragmentTab activity, View tabView) {
        this.activity = activity;
        this.tabView = tabView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.switchTab(tabView);
        }
    }
}
