package com.dorvira.alsong.ui.setting;

import android.content.DialogInterface;

/** The logout question cancelled: the account stays logged in. */
class LogoutCancelListener implements DialogInterface.OnCancelListener {
    final BugsLoginFragment fragment;

    LogoutCancelListener(BugsLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.dialog = null;
    }
}
