/*
 * Handles the logout question's answer: the positive button logs the account out, tells the app by
 * broadcast and refreshes the page.
 */
package com.dorvira.alsong.ui.setting;

import android.content.DialogInterface;
import android.content.Intent;

import com.dorvira.alsong.utils.bugs.BugsLoginManager;

/** The logout question's yes: the account is logged out and the screens are told. */
class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final BugsLoginFragment fragment;

    LogoutConfirmListener(BugsLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cleared for every button, so the fragment no longer holds the closed dialog.
        fragment.dialog = null;
        if (which == DialogInterface.BUTTON_POSITIVE) {
            BugsLoginManager.getInstance().logout();
            fragment.getActivity().sendBroadcast(new Intent("com.dorvira.alsong.receiver.BugsInfoChangeReceiver.logout"));
            fragment.updateLoginState();
        }
    }
}
