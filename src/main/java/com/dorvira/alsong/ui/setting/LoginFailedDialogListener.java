package com.dorvira.alsong.ui.setting;

import android.content.DialogInterface;

/** A refused login: after its button the id can be typed again. */
class LoginFailedDialogListener implements DialogInterface.OnClickListener {
    final BugsLoginFragment fragment;

    LoginFailedDialogListener(BugsLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.dialog = null;
        fragment.showKeyboard();
    }
}
